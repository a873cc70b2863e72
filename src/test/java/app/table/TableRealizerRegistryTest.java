/*
 * Checks the realizer registry shared through Node.getRegistry(). Each named setup is a config map
 * that maps a part's class to the part, and lookup matches only that exact class. Assigning a
 * setup to a node runs the setup's realizer only when the assignment actually changes something;
 * assigning the same registration again is a no-op. Setup names are available as a live set that
 * cannot be modified.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;
import java.util.Set;
import org.junit.jupiter.api.Test;

class TableRealizerRegistryTest {
  /**
   * All tests share this one registry, so each test registers under its own name to stay
   * independent.
   */
  private final RealizerRegistry registry = Node.getRegistry();

  @Test
  void looksUpPartsByTheirExactTypeKey() {
    NodeStyle style = new NodeStyle() { };
    Map config = registry.newConfigMap();
    config.put(NodeStyle.class, style);
    registry.register("lookup", config);
    // The map is changed after register, yet lookup still returns the first style, so register
    // keeps the contents as they were at that moment.
    config.put(NodeStyle.class, new NodeStyle());

    assertSame(style, registry.lookup("lookup", NodeStyle.class));
    // The anonymous subclass is a different key from NodeStyle.class, so no lookup by supertype
    // takes place.
    assertNull(registry.lookup("lookup", style.getClass()));
    assertNull(registry.lookup("lookup", NodeLabelModel.class));
    assertNull(registry.lookup("unknown", NodeStyle.class));
  }

  @Test
  void assignRefreshesTheNodeOnlyWhenItsSetupChanges() {
    int[] realized = new int[1];
    Map config = registry.newConfigMap();
    config.put(Realizer.class, (Realizer) n -> realized[0]++);
    registry.register("assign", config);
    Node node = new Node();

    registry.assignConfig(node, "assign");
    // Painting with a null Graphics is enough here, because the test only counts realizer calls
    // and checks validity.
    node.paint(null);
    registry.assignConfig(node, "assign");
    // Assigning the same registered setup a second time neither runs the realizer again nor
    // invalidates the node.
    assertEquals(1, realized[0]);
    assertTrue(node.isValid());

    // Registering the name again counts as a new setup, so the next assign runs the realizer
    // (count 2) and leaves the node invalid until it is painted.
    registry.register("assign", config);
    registry.assignConfig(node, "assign");
    assertEquals(2, realized[0]);
    assertFalse(node.isValid());

    // Assigning a name that was never registered throws instead of being ignored.
    assertThrows(IllegalArgumentException.class, () -> registry.assignConfig(node, "missing"));
  }

  @Test
  void namesAreALiveReadOnlyView() {
    // The set is fetched before the registration and still reflects both the later register and
    // the unregister.
    Set names = registry.getRealizerNames();
    registry.register("names", registry.newConfigMap());
    assertTrue(names.contains("names"));
    registry.unregister("names");
    assertFalse(names.contains("names"));
    assertNull(registry.lookup("names", NodeStyle.class));
    assertThrows(UnsupportedOperationException.class, () -> names.add("other"));
  }
}
