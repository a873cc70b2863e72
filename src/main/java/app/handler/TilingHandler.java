/*
 * Renders the picture once through a wrapped canvas handler and cuts it into a grid of tiles, each
 * encoded to its own file next to the target path. It can also write an HTML page that lays the
 * tiles out as a table. The counts are set through setters before writeToPath is called.
 */
package app.handler;

import app.table.Graph;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

/**
 * Cuts the picture of a canvas handler into columns x rows tiles, written as name_row_column.ext
 * beside the given file, and optionally writes name.html showing them as a table. A count of 0
 * means the picture is not cut in that direction.
 */
public class TilingHandler extends GraphHandler {

    private final GraphHandler handler;
    private int columnCount = 1;
    private int rowCount = 1;
    private boolean generateHtmlTable;

    public TilingHandler(GraphHandler handler) {
        this.handler = handler;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setGenerateHtmlTable(boolean generateHtmlTable) {
        this.generateHtmlTable = generateHtmlTable;
    }

    public void writeToPath(Graph graph, String filePath) throws IOException {
        // The wrapped handler must be a CanvasHandler; any other handler fails this cast with a
        // ClassCastException.
        CanvasHandler canvas = (CanvasHandler) handler;
        BufferedImage image = canvas.render(graph);
        int w = image.getWidth(), h = image.getHeight();
        // The counts are clamped to between 1 and the image size, so each tile is at least one
        // pixel. A count of 0 or less means one tile.
        int columns = Math.min(Math.max(columnCount, 1), w), rows = Math.min(Math.max(rowCount, 1), h);
        File file = new File(filePath);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // picture.png gives the base "picture" and the extension ".png"; a name without a dot gets
        // no extension.
        String base = dot < 0 ? name : name.substring(0, dot), ext = dot < 0 ? "" : name.substring(dot);
        StringBuilder html = new StringBuilder("<html><body>\n<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
        for (int r = 0; r < rows; r++) {
            html.append("<tr>");
            for (int c = 0; c < columns; c++) {
                // Integer bounds spread the remainder. With w=100 and 3 columns, x is 0, 33 and 66
                // and the widths are 33, 33 and 34, so the tiles cover the image exactly.
                int x = c * w / columns, y = r * h / rows;
                String tile = base + "_" + r + "_" + c + ext;
                canvas.encode(image.getSubimage(x, y, (c + 1) * w / columns - x, (r + 1) * h / rows - y),
                        new File(file.getParentFile(), tile));
                html.append("<td><img src=\"").append(tile).append("\"></td>");
            }
            html.append("</tr>\n");
        }
        // The table is always built but written only when requested.
        if (generateHtmlTable) {
            try (PrintWriter out = new PrintWriter(new File(file.getParentFile(), base + ".html"), StandardCharsets.UTF_8)) {
                out.print(html.append("</table>\n</body></html>\n"));
            }
        }
    }
}
