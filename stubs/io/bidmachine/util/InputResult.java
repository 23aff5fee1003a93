// Stand-in for BidMachine's InputResult: what the user's input gave, if anything.
package io.bidmachine.util;

public final class InputResult {

    private final String value;

    public InputResult(String value) {
        this.value = value;
    }

    public boolean isValid() {
        return value != null;
    }

    public String value() {
        return value;
    }
}
