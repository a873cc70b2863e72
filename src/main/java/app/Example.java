package app;

import app.edgegroup.Interval;
import app.edgegroup.LayoutAlgorithm;
import app.graph.format.GraphIoBase;
import app.table.Graph;
import app.tableui.ItemSource;
import app.tableui.OptionEntry;
import app.tableui.Options;

import graphlib.base.EdgeCursor;
import graphlib.base.NodeCursor;

import java.awt.GraphicsEnvironment;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Does the host application's part for the modules of this toolkit: reads a graph file, selects nodes and edges,
 * runs modules with the options given, and writes the graph.
 * <pre>
 * Example [--edit] [--nodes i,j,..] [--edges i,j,..] IN OUT [Module [KEY=VALUE ...]] ...
 * </pre>
 * Nodes and edges are selected by their index (their order in the file). An input module named (such as TgfInput)
 * reads IN in place of the input module of its extension; an output module named (such as JpgOutput) writes OUT;
 * otherwise OUT is written by the output module of its extension.
 */
public final class Example {

  private static final String[] PACKAGES = {"app.edgegroup.", "app.graph.format.", "bpmn.layout."};

  private static final Map<String, String> INPUTS = Map.of(
      "gml", "GmlInput", "graphml", "GraphMlInput", "tgf", "TgfInput");

  private static final Map<String, String> OUTPUTS = Map.of(
      "gml", "GmlOutput", "graphml", "GraphMlOutput", "tgf", "TgfOutput", "png", "PngImageIoOutput",
      "jpg", "JpgImageIoOutput", "gif", "GifImageIoOutput", "bmp", "BmpImageIoOutput");

  public static void main(String[] args) {
    try {
      run(args);
    } catch (Exception ex) {
      System.out.println("error: " + ex.getMessage());
      System.exit(1);
    }
  }

  static void run(String[] args) throws Exception {
    List<String> rest = new ArrayList<>(Arrays.asList(args));
    boolean edit = rest.remove("--edit");
    if (edit && GraphicsEnvironment.isHeadless()) {
      throw new IllegalStateException("--edit needs a display");
    }
    List<Integer> nodes = indices(rest, "--nodes");
    List<Integer> edges = indices(rest, "--edges");
    if (rest.size() < 2) {
      throw new IllegalArgumentException("usage: Example [--edit] [--nodes i,j] [--edges i,j] IN OUT [Module [KEY=VALUE ...]] ...");
    }
    File in = new File(rest.remove(0));
    File out = new File(rest.remove(0));

    List<LayoutAlgorithm> modules = new ArrayList<>();
    for (String arg : rest) {
      int eq = arg.indexOf('=');
      if (eq < 0) {
        modules.add(create(arg));
      } else if (modules.isEmpty()) {
        throw new IllegalArgumentException("option " + arg + " given before any module");
      } else {
        LayoutAlgorithm m = modules.get(modules.size() - 1);
        Options options = m.getOptions();
        if (options == null) {
          throw new IllegalArgumentException(m.getClass().getSimpleName() + " has no options");
        }
        String key = arg.substring(0, eq);
        options.set(key, arg.substring(eq + 1));
        System.out.println(m.getClass().getSimpleName() + ": " + key + " = " + options.getString(key));
      }
    }
    // The first input module named reads IN in place of the input module of IN's extension.
    LayoutAlgorithm reader = null;
    for (LayoutAlgorithm m : modules) {
      if (reader == null && mode(m) == GraphIoBase.MODE_INPUT) {
        reader = m;
      }
    }
    modules.remove(reader);
    reader = reader == null ? io(INPUTS, in) : reader;
    ((GraphIoBase) reader).setUrl(in.toURI().toURL());
    if (!editOptions(reader, edit)) {
      return;
    }
    Graph graph = new Graph();
    run(reader, graph);
    select(graph, nodes, edges);
    System.out.println("read " + in + ": " + graph.nodeCount() + " nodes, " + graph.edgeCount() + " edges");

    boolean written = false;
    for (LayoutAlgorithm m : modules) {
      // An output module named writes OUT, or nothing when its dialog is cancelled.
      written |= mode(m) == GraphIoBase.MODE_OUTPUT;
      if (!editOptions(m, edit)) {
        continue;
      }
      if (m instanceof GraphIoBase) {
        ((GraphIoBase) m).setUrl((mode(m) == GraphIoBase.MODE_INPUT ? in : out).toURI().toURL());
      }
      Map<String, Long> before = stamps(out);
      run(m, graph);
      Map<String, Long> after = stamps(out);
      System.out.println("ran " + m.getClass().getSimpleName());
      wrote(out, before, after);
    }
    if (!written) {
      Map<String, Long> before = stamps(out);
      run(io(OUTPUTS, out), graph);
      wrote(out, before, stamps(out));
    }
  }

  /** The module's mode if it reads or writes files, else -1. */
  private static int mode(LayoutAlgorithm module) {
    return module instanceof GraphIoBase ? ((GraphIoBase) module).getMode() : -1;
  }

  /**
   * With --edit, shows the module's options in the option editor and prints those changed.
   * @return false if the dialog was cancelled.
   */
  private static boolean editOptions(LayoutAlgorithm module, boolean edit) {
    Options options = module.getOptions();
    if (!edit || options == null) {
      return true;
    }
    Map<String, Object> old = new LinkedHashMap<>();
    PropertyChangeListener listener = ev -> {
      if ("value".equals(ev.getPropertyName())) {
        old.putIfAbsent(((OptionEntry) ev.getSource()).getName(), ev.getOldValue());
      }
    };
    options.attach(listener);
    boolean ok = ItemSource.showDialog(options);
    options.detach(listener);
    if (!ok) {
      System.out.println(module.getName() + ": cancelled");
      return false;
    }
    old.forEach((key, value) -> {
      if (!value.equals(options.entry(key).getValue())) {
        System.out.println(module.getClass().getSimpleName() + ": " + key + " = " + options.getString(key));
      }
    });
    return true;
  }

  /** The names of the files in OUT's folder with the times they were last changed. */
  private static Map<String, Long> stamps(File out) {
    File folder = out.getAbsoluteFile().getParentFile();
    Map<String, Long> stamps = new HashMap<>();
    String[] names = folder.list();
    for (String name : names == null ? new String[0] : names) {
      stamps.put(name, new File(folder, name).lastModified());
    }
    return stamps;
  }

  /** Prints the files written beside OUT: OUT itself, or the tiles and the HTML page of a tiled image. */
  private static void wrote(File out, Map<String, Long> before, Map<String, Long> after) {
    for (String name : new TreeSet<>(after.keySet())) {
      if (!after.get(name).equals(before.get(name))) {
        System.out.println("wrote " + new File(out.getParent(), name));
      }
    }
  }

  /** Runs a module; an error it reports (file modules would print it and go on) stops the example. */
  private static void run(LayoutAlgorithm module, Graph graph) {
    Throwable[] failed = new Throwable[1];
    module.addInterval(new Interval() {
      public boolean error(LayoutAlgorithm algorithm, Throwable error) {
        failed[0] = error;
        return true;
      }
    });
    module.run(graph);
    if (failed[0] != null) {
      throw new IllegalStateException(module.getClass().getSimpleName() + ": " + failed[0]);
    }
  }

  private static List<Integer> indices(List<String> args, String flag) {
    List<Integer> ids = new ArrayList<>();
    int at = args.indexOf(flag);
    if (at >= 0) {
      args.remove(at);
      for (String id : args.remove(at).split(",")) {
        ids.add(Integer.valueOf(id.trim()));
      }
    }
    return ids;
  }

  private static void select(Graph graph, List<Integer> nodes, List<Integer> edges) {
    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      graph.setSelected(nc.node(), nodes.contains(nc.node().getIndex()));
    }
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      graph.setSelected(ec.edge(), edges.contains(ec.edge().getIndex()));
    }
  }

  private static LayoutAlgorithm io(Map<String, String> modules, File file) throws Exception {
    String name = file.getName();
    String module = modules.get(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
    if (module == null) {
      throw new IllegalArgumentException("no module for the file " + file);
    }
    GraphIoBase io = (GraphIoBase) create(module);
    io.setUrl(file.toURI().toURL());
    return io;
  }

  private static LayoutAlgorithm create(String name) throws Exception {
    for (String pkg : PACKAGES) {
      try {
        Object module = Class.forName(pkg + name).getDeclaredConstructor().newInstance();
        if (module instanceof LayoutAlgorithm) {
          return (LayoutAlgorithm) module;
        }
      } catch (ClassNotFoundException ex) {
        // not in this package
      }
    }
    throw new IllegalArgumentException("unknown module " + name);
  }
}
