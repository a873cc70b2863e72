package app;

import app.edgegroup.Interval;
import app.edgegroup.LayoutAlgorithm;
import app.graph.format.GraphIoBase;
import app.table.Graph;
import app.tableui.Options;

import graphlib.base.EdgeCursor;
import graphlib.base.NodeCursor;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Does the host application's part for the modules of this toolkit: reads a graph file, selects nodes and edges,
 * runs modules with the options given, and writes the graph.
 * <pre>
 * Example [--edit] [--nodes i,j,..] [--edges i,j,..] IN OUT [Module [KEY=VALUE ...]] ...
 * </pre>
 * Nodes and edges are selected by their index (their order in the file). A module that writes files (such as
 * JpgOutput) writes OUT; otherwise OUT is written by the output module of its extension.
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
    List<Integer> nodes = indices(rest, "--nodes");
    List<Integer> edges = indices(rest, "--edges");
    if (rest.size() < 2) {
      throw new IllegalArgumentException("usage: Example [--edit] [--nodes i,j] [--edges i,j] IN OUT [Module [KEY=VALUE ...]] ...");
    }
    File in = new File(rest.remove(0));
    File out = new File(rest.remove(0));

    Graph graph = new Graph();
    run(io(INPUTS, in), graph);
    select(graph, nodes, edges);
    System.out.println("read " + in + ": " + graph.nodeCount() + " nodes, " + graph.edgeCount() + " edges");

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
    boolean written = false;
    for (LayoutAlgorithm m : modules) {
      if (edit && m.getOptions() != null && !app.tableui.ItemSource.showDialog(m.getOptions())) {
        System.out.println(m.getName() + ": cancelled");
        continue;
      }
      if (m instanceof GraphIoBase) {
        ((GraphIoBase) m).setUrl(out.toURI().toURL());
        written = true;
      }
      run(m, graph);
      System.out.println("ran " + m.getClass().getSimpleName());
    }
    if (!written) {
      run(io(OUTPUTS, out), graph);
    }
    System.out.println("wrote " + out);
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
