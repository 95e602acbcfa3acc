/*
 * A mutable holder for one value, shared by reference so several objects see the same state; it
 * notifies no one when the value changes.
 */
package app.common;

public class LiveValue<T> {
    public T value;

    public LiveValue(T value) {
        this.value = value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
