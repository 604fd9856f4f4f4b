package com.pb.elite;

/**
 * Builds a readable dump of an object: a header with its class name, then one line per field.
 */
public final class ToStringBuilder {

    private final StringBuilder text = new StringBuilder();

    public void appendLine(String line) {
        // Every line ends in a newline, including the last one.
        text.append(line).append('\n');
    }

    public void appendHeader(String className) {
        appendLine("============ " + className + " ============");
    }

    public void appendField(String name, Object value) {
        // A null value prints as "null".
        appendLine(name + ": " + value);
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
