// Stand-in for an ads SDK internal: holds its companion in c.
package yads;

public class oz {
    public static final nz c = new nz();
}
