package app.tableui;

/**
 * A node of the editor tree whose visitor undoes its registration when the editor is reloaded.
 */
interface ItemLeaf {

    Visitor visitor();

    interface Visitor {
        void visit(ItemLeaf leaf);
    }
}
