/*
 * Provider that returns the value given at construction. overwriteMessage builds error text that
 * quotes that value.
 */
package app.inject;

public final class InstanceFactory implements Provider {
    public Object value;

    public InstanceFactory(Object value) {
        this.value = value;
    }

    public String overwriteMessage() {
        return "attempted to overwrite the existing value '" + value + "'";
    }

    @Override
    public Object get() {
        return value;
    }
}
