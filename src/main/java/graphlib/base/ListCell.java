package graphlib.base;

/** A cell of a singly linked list. */
public class ListCell {
    private final Object value;
    private final ListCell next;

    public ListCell(Object value, ListCell next) {
        this.value = value;
        this.next = next;
    }

    public Object value() {
        return value;
    }

    public ListCell next() {
        return next;
    }
}
