package app.table;

import app.table.ext.RealizerSubtype;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A RealizerRegistry stores and manages the known setups of
 * {@link Realizer Realizers}.
 * <br />
 * This simply associates a {@link String name} to a {@link NodeRealizerConfig}.
 */
public final class RealizerRegistry {

  /**
   * Maps each registered name to the NodeRealizerConfig built for it.
   */
  Map realizers;
  Set realizerNames;
  private final NodeRealizerConfig defaultConfig;

  RealizerRegistry() {
    // The default config is not put into the map, so lookup and getConfig never find it by name.
    this.defaultConfig = new NodeRealizerConfig( "DEFAULT" );
    this.realizers = new HashMap();
    // A live, read-only view of the map's keys: it follows later register and unregister calls,
    // but callers cannot change it.
    this.realizerNames = Collections.unmodifiableSet( realizers.keySet() );
  }

  /**
   * Creates a new {@link Map} that can be used to register <em>new</em>
   * {@link NodeRealizerConfig NodeRealizerConfigs} in this
   * {@link RealizerRegistry}.
   * <br />
   * This basically returns a <code>HashMap</code>.
   * @see RealizerRegistry#register(java.lang.String, java.util.Map)
   */
  public Map newConfigMap() {
    // Values are copied into the config when register is called, so changing this map afterwards
    // does not affect a config already registered.
    return new HashMap();
  }

  /**
   * Registers a set of new <code>Realizers</code> with a given
   * <code>name</code> in this <code>RealizerRegistry</code>.
   * <br />
   * This creates a new {@link NodeRealizerConfig} from the information
   * contained in <code>config</code>.
   * @param name a {@link String} instance used to identify this
   * <code>Realizer</code> setup.
   * @param config a {@link java.util.Map} containing the required
   * <code>Realizers</code>, keyed by their types. This can be empty.
   *
   * @see NodeRealizerConfig
   * @see RealizerRegistry#newConfigMap()
   */
  public void register( String name, Map config ) {
    // Registering an existing name replaces its config; nodes already assigned keep the old
    // instance.
    NodeRealizerConfig nrc = buildConfig( name, config );
    realizers.put( name, nrc );
  }

  /**
   * Looks up a registered <code>Realizer</code> with the given
   * <code>name</code>.
   * <br />
   * Given a class or interface object, this will return the matching
   * <code>Realizer</code> instance registered for the given <code>name</code>
   * in this <code>RealizerRegistry</code>.
   * <br />
   * A given class must be one of the classes or interface types
   * of the <code>Realizer</code> instances.
   * @param name the name of the registered configuration.
   * @param type the type of the requested <code>Realizer</code>.
   * @return the <code>Realizer</code> that matches the given
   * class or interface type or <code>null</code>, if none could be found.
   */
  public Object lookup( String name, Class type ) {
    // An unknown name returns null here, while getConfig throws.
    NodeRealizerConfig config= (NodeRealizerConfig) realizers.get( name );
    if( config == null )
      return null;
    // Types are matched by identity, so a subtype or supertype of a key never matches. Any type
    // not listed returns null.
    if( NodeRealizer.class == type ) {
      return config.nodeRealizer;
    } else if( EdgeRealizer.class == type ) {
      return config.edgeRealizer;
    } else if( LabelRealizer.class == type ) {
      return config.labelRealizer;
    } else if( PortRealizer.class == type ) {
      return config.portRealizer;
    } else if( ArrowRealizer.class == type ) {
      return config.arrowRealizer;
    } else if( ShapeRealizer.class == type ) {
      return config.shapeRealizer;
    } else if( NodeStyle.class == type ) {
      return config.nodeStyle;
    } else if( NodeLabelModel.class == type ) {
      return config.nodeLabelModel;
    } else if( NodeDecorator.class == type ) {
      return config.nodeDecorator;
    } else if( NodePainter.class == type ) {
      return config.nodePainter;
    } else if( NodeFactory.class == type ) {
      return config.nodeFactory;
    } else if( RealizerSubtype.class == type ) {
      return config.realizerSubtype;
    } else if( NodeHandler.class == type ) {
      return config.nodeHandler;
    } else if( Realizer.class == type ) {
      return config.realizer;
    } else if( NodeConnector.class == type ) {
      return config.nodeConnector;
    } else if( GroupRealizer.class == type ) {
      return config.groupRealizer;
    } else if( ImageRealizer.class == type ) {
      return config.imageRealizer;
    } else {
      return null;
    }
  }

  NodeRealizerConfig getDefaultConfig() {
    return this.defaultConfig;
  }

  NodeRealizerConfig getConfig( String name ) {
    NodeRealizerConfig nrc = (NodeRealizerConfig) realizers.get( name );
    if( nrc == null ) {
      throw new IllegalArgumentException( "Given configuration for GenericNodeRealizer does not exist: \"" + name + "\"" );
    }
    return nrc;
  }

  /**
   * Assigns the registered configuration for a given name to a given node
   * and, if the node's configuration changes, refreshes the node.
   * <br />
   * Throws an {@link IllegalArgumentException} if there is no such registered
   * configuration for the given name.
   *
   * @param node the {@link Node} to assign the configuration to.
   * @param name the identifying name of the specific config that is to be
   * found.
   */
  public void assignConfig( Node node, String name ) {
    NodeRealizerConfig nrc = getConfig( name );
    // Configs are compared by identity, so assigning the same config again skips the refresh. A
    // name registered again yields a new instance and does refresh.
    if( node.config != nrc ) {
        node.config = nrc;
        refreshNode( node );
    }
  }

  public Set getRealizerNames() {
    return this.realizerNames;
  }

  public void unregister( String name ) {
    // Nodes that already hold this config keep it.
    realizers.remove( name );
  }

  /**
   * The realizer is optional, but the node's size and display are invalidated either way.
   */
  static void refreshNode( Node node ) {
    Realizer r= node.config.realizer;
    if ( r != null )
      r.realize( node );
    node.invalidateSize();
    node.invalidate();
  }

  static void applyConfig( Node node, String name, Map config ) {
    // The built config is given only to this node and is never entered in the registry.
    node.config = buildConfig( name, config );
    refreshNode( node );
  }

  /**
   * Keys are Class objects. A missing key leaves its field null, so an empty map gives an all-null
   * config, and other keys are ignored. A value of the wrong type throws ClassCastException.
   */
  private static NodeRealizerConfig buildConfig( String name, Map config ) {
    NodeRealizerConfig nrw = new NodeRealizerConfig( name );
    nrw.nodeRealizer = (NodeRealizer) config.get( NodeRealizer.class );
    nrw.edgeRealizer = (EdgeRealizer) config.get( EdgeRealizer.class );
    nrw.labelRealizer = (LabelRealizer) config.get( LabelRealizer.class );
    nrw.portRealizer = (PortRealizer) config.get( PortRealizer.class );
    nrw.arrowRealizer = (ArrowRealizer) config.get( ArrowRealizer.class );
    nrw.shapeRealizer = (ShapeRealizer) config.get( ShapeRealizer.class );
    nrw.nodeStyle = (NodeStyle) config.get( NodeStyle.class );
    nrw.nodeLabelModel = (NodeLabelModel) config.get( NodeLabelModel.class );
    nrw.nodeDecorator = (NodeDecorator) config.get( NodeDecorator.class );
    nrw.nodePainter = (NodePainter) config.get( NodePainter.class );
    nrw.nodeFactory = (NodeFactory) config.get( NodeFactory.class );
    nrw.realizerSubtype = (RealizerSubtype) config.get( RealizerSubtype.class );
    nrw.nodeHandler = (NodeHandler) config.get( NodeHandler.class );
    nrw.realizer = (Realizer) config.get( Realizer.class );
    nrw.nodeConnector = (NodeConnector) config.get( NodeConnector.class );
    nrw.groupRealizer = (GroupRealizer) config.get( GroupRealizer.class );
    nrw.imageRealizer = (ImageRealizer) config.get( ImageRealizer.class );
    return nrw;
  }
}
