// Stand-in for an ads SDK internal: holds its companion.
package yads;

public class oz {
    public static final nz companion = new nz();
}
