/*
 * Exercises a naming directory of simulator channels through its JNDI-style context: bind, lookup,
 * list, listBindings and search, plus alias and type relationships that let one path answer for
 * another. setUp builds the fixture under velrano-Simulator. It holds one real channel
 * DEFAULT/PS_01 with units and units/get beneath it, a subcontext ContextWay, and the paths
 * EmptyWay and JustWay made by null binds. Three IS_ALIAS_OF entries point a MyPS_01 under
 * ContextWay, EmptyWay and JustWay at PS_01. The test methods check that these aliased paths look
 * up and list like PS_01. testRelationships also adds its own PS_1 channel, a two-step alias chain
 * and an IS_INSTANCE_OF link into the type directory.
 */
package velrano.test;

import velrano.core.Root;
import velrano.datatypes.CharacteristicDescriptor;
import velrano.datatypes.GetDescriptor;
import velrano.framework.VelranoApplicationEngine;
import velrano.models.DefaultDistributedRelationshipDirectory;
import velrano.models.DefaultDistributedTypeDirectory;
import velrano.models.DistributedDirectory;
import velrano.models.DistributedRelationshipDirectory;
import velrano.models.DistributedTypeDirectory;
import velrano.models.channel.ChannelDescriptor;
import velrano.models.channel.DoubleChannel;
import velrano.models.channel.LongChannel;
import velrano.models.meta.VelranoDirectory;
import velrano.models.meta.VelranoNameParser;
import velrano.models.meta.ModelingElementDescriptor;
import velrano.models.meta.RelationshipEntry;
import velrano.models.meta.RelationshipType;

import com.selbedor.datatypes.DoubleAccess;
import com.selbedor.datatypes.LongAccess;
import com.selbedor.naming.DirectoryContext;
import com.selbedor.naming.TrueFalseFilter;
import com.selbedor.util.ArrayHelper;

import javax.naming.Binding;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * JUnit 3 runs setUp before and tearDown after each public test method, on a fresh instance, so
 * the fields below are rebuilt for every test and carry no state between tests.
 */
public class VelranoDirectoryTest extends TestCase {

	/**
	 * Starts null and is assigned and initialized in setUp; the directory services are fetched
	 * from Root only after initialize returns.
	 */
	private VelranoApplicationEngine engine = null;
	/**
	 * Assigned in setUp; the tests reach the directory through cx rather than through this field.
	 */
	private DistributedDirectory dd;
	/**
	 * Initial context of dd, shared by setUp and the private helpers testLookup, testList and
	 * testListBindings; testRelationships declares a local cx from the same service instead.
	 */
	private DirectoryContext cx;
	
	/**
	 * Passes the method name to TestCase, which JUnit 3 uses to choose the test method this
	 * instance runs.
	 */
	public VelranoDirectoryTest(String testName) {
		super(testName);
	}
		
	/**
	 * Collects every public no-argument method whose name starts with test by reflection; the
	 * private helpers that take parameters are not picked up.
	 */
	public static TestSuite suite() {
		return new TestSuite(VelranoDirectoryTest.class);
        }
        
	/**
	 * Steps run in a fixed order: the root must be empty before anything is bound, PS_01 must
	 * exist before the aliases target it, and the three alias parents must exist before their
	 * entries are added.
	 */
	protected void setUp() {

		// Catching Exception turns naming errors into fail(); JUnit 3 assertion failures are
		// Errors, so they pass through this catch unchanged.
		try {
			// Initialize
			engine = new VelranoApplicationEngine();
			// initialize must complete before Root.getModels() is asked for the directory service.
			engine.initialize();

			// Get distributed directory
			dd = (DistributedDirectory)Root.getModels().getDistributedService(DistributedDirectory.class);
			assertNotNull(dd);

			cx = dd.getInitialContext();
			assertNotNull(cx);

            // check if directory:// works
            Object obj = cx.lookup("velrano-Simulator");
            // The bare scheme name resolves to the root descriptor, which reports itself
            // statically bound to its parent.
            assertNotNull(obj);
            assertTrue(obj instanceof ModelingElementDescriptor);
            assertTrue(((ModelingElementDescriptor)obj).isStaticallyBoundToParent());
 
            // check if directory list works
            NamingEnumeration ne = cx.list("velrano-Simulator");
            // ArrayHelper drains the enumeration into an array; zero entries is the precondition
            // the rest of setUp builds on, and testRelationships later expects exactly the four
            // top-level names created below.
            Object[] val = ArrayHelper.getArrayFromEnumeration(ne);
            assertEquals(0, val.length);

            // check if bind works
            String path = "velrano-Simulator://DEFAULT/PS_01";
            // The first class argument is what getType returns and the final true is what
            // isSettable reports, as the asserts below check. DEFAULT is never bound itself;
            // binding beneath it makes it appear in the root listing with a null class name.
            cx.bind(path, new ChannelDescriptor("PS_01", DoubleChannel.class, new Class[]{DoubleAccess.class}, new Class[]{double.class}, true));
            obj = cx.lookup(path);
            assertNotNull(obj);
            assertTrue(obj instanceof ChannelDescriptor);
            ChannelDescriptor cast = (ChannelDescriptor)obj;
            assertNotNull(cast.getType());
            assertEquals(DoubleChannel.class, cast.getType());
            assertTrue(cast.isSettable());
            assertTrue(cast.isStaticallyBoundToParent());
            
            // Add bindings to the channel
            CharacteristicDescriptor cd = new CharacteristicDescriptor(String.class, false, false);
            path += "/units"; 
            cx.bind(path, cd);
            obj = cx.lookup(path);
            assertNotNull(obj);
            // lookup hands back an object equal to the bound descriptor, and that object reports
            // itself statically bound to its parent.
            assertEquals(cd, obj);
            assertTrue(((CharacteristicDescriptor)obj).isStaticallyBoundToParent());
        
            GetDescriptor gd = new GetDescriptor(false);
            // path keeps growing, so get is bound at DEFAULT/PS_01/units/get, nested under the
            // characteristic rather than directly under the channel.
            path = path + "/get"; 
            cx.bind(path, gd);
            obj = cx.lookup(path);
            assertNotNull(obj);
            assertEquals(gd, obj);
            assertTrue(((GetDescriptor)obj).isStaticallyBoundToParent());
            
            // Create velrano directory
			path = "velrano-Simulator://ContextWay";
			// createSubcontext yields a DirectoryContext that is also a ModelingElementDescriptor;
			// list and listBindings report it as VelranoDirectory, unlike the implicit paths.
			cx.createSubcontext(path);
			obj = cx.lookup(path);
			assertNotNull(obj);
			assertTrue(obj instanceof DirectoryContext);
            assertTrue(((ModelingElementDescriptor)obj).isStaticallyBoundToParent());

            // Add channel to /Way directory
            path = path + "/MyPS_01"; 
            // Binding null creates MyPS_01 under ContextWay but leaves no object there, so lookup
            // gives null until the alias below is added.
            cx.bind(path, null);
            obj = cx.lookup(path);
            assertNull(obj);

            // Add channel to "empty" /Way directory
            path = "velrano-Simulator://EmptyWay/MyPS_01";
            // EmptyWay is not created beforehand; this null bind brings both EmptyWay and its
            // child MyPS_01 into existence.
            cx.bind(path, null);
            obj = cx.lookup(path);
            assertNull(obj);

            // Create "empty" /Way directory
			path = "velrano-Simulator://JustWay";
			// JustWay gets a null binding of its own and no child is bound under it, so
			// JustWay/MyPS_01 is backed by nothing but the alias entry added later.
			cx.bind(path, null);
			obj = cx.lookup(path);
			assertNull(obj);

            // 1st level - join path with channel
            RelationshipEntry rel = new RelationshipEntry("velrano-Simulator://ContextWay/MyPS_01",
                                                            "velrano-Simulator://DEFAULT/PS_01",
                                                            RelationshipType.IS_ALIAS_OF);
			assertNotNull(rel);
			assertEquals("velrano-Simulator/ContextWay/MyPS_01", rel.getSource());
			assertEquals("velrano-Simulator/DEFAULT/PS_01", rel.getTarget());
			assertEquals(RelationshipType.IS_ALIAS_OF, rel.getRelationshipType());
		
			// The service is requested by interface and cast to the default implementation, the
			// type on which the tests call addRelationshipEntry, resolveAliases and resolveType.
			DefaultDistributedRelationshipDirectory drd = (DefaultDistributedRelationshipDirectory)Root.getModels().getDistributedService(DistributedRelationshipDirectory.class);		
			assertNotNull(drd);

			// From here on, lookup, list and listBindings on ContextWay/MyPS_01 answer with
			// PS_01's descriptor and children, as testLookup, testList and testListBindings check.
			drd.addRelationshipEntry(rel);

            // 1st level - join path to empty directory of channel
            rel = new RelationshipEntry("velrano-Simulator://EmptyWay/MyPS_01",
                                        "velrano-Simulator://DEFAULT/PS_01",
                                        RelationshipType.IS_ALIAS_OF);
			assertNotNull(rel);
			assertEquals("velrano-Simulator/EmptyWay/MyPS_01", rel.getSource());
			assertEquals("velrano-Simulator/DEFAULT/PS_01", rel.getTarget());
			assertEquals(RelationshipType.IS_ALIAS_OF, rel.getRelationshipType());
			// Aliasing the implicitly created EmptyWay/MyPS_01 is expected to behave the same as
			// the alias under the real subcontext.
			drd.addRelationshipEntry(rel);

            // 1st level - join inexisting path to channel
            rel = new RelationshipEntry("velrano-Simulator://JustWay/MyPS_01",
                                        "velrano-Simulator://DEFAULT/PS_01",
                                        RelationshipType.IS_ALIAS_OF);
			assertNotNull(rel);
			assertEquals("velrano-Simulator/JustWay/MyPS_01", rel.getSource());
			assertEquals("velrano-Simulator/DEFAULT/PS_01", rel.getTarget());
			assertEquals(RelationshipType.IS_ALIAS_OF, rel.getRelationshipType());
			// JustWay/MyPS_01 was never bound, yet testLookup expects a ChannelDescriptor there,
			// so the alias entry alone makes the path resolvable.
			drd.addRelationshipEntry(rel);

            // TODO test add alias to aliased channel
                
		} catch (Exception ex) {
			ex.printStackTrace(); // will print stack strace in output
			// fail() carries no message here; the stack trace printed just above is the only
			// detail of what went wrong.
			fail();
		}

	}
	
	/**
	 * Must leave the directory empty, because the next setUp asserts that velrano-Simulator has no
	 * children.
	 */
	protected void tearDown() {
		// Each setUp creates and initializes a new engine and fetches the services again, so
		// nothing from this engine is reused.
		engine.destroy();
	}
	
	/**
	 * Builds on the setUp fixture and adds a second channel PS_1 with an alias MyWay/MyPS_1. It
	 * then checks alias resolution by string and by parsed Name, lookup, list, listBindings and
	 * search through the alias, a null rebind of the alias path, a chained alias, and type
	 * inheritance. Each step depends on the ones before it, so the order must stay as written.
	 */
	public void testRelationships() {

	try {
		String path;
		Object obj;
		ChannelDescriptor cast;
		CharacteristicDescriptor cd;
		GetDescriptor gd;
		
		path = "velrano-Simulator";
		// The local dd and cx shadow the fields but come from the same service, so they see
		// everything setUp bound.
		DistributedDirectory dd = (DistributedDirectory)Root.getModels().getDistributedService(DistributedDirectory.class);
		assertNotNull(dd);
	
		DirectoryContext cx = dd.getInitialContext();
		assertNotNull(cx);
		
        // check if directory:// works
        obj = cx.lookup(path);
        assertNotNull(obj);
        assertTrue(obj instanceof ModelingElementDescriptor);
        assertTrue(((ModelingElementDescriptor)obj).isStaticallyBoundToParent());
        
        // check if directory list works
        NamingEnumeration ne = cx.list(path);
        Object[] val = ArrayHelper.getArrayFromEnumeration(ne);
        // TODO - check how to remove static count
        assertEquals(4, val.length);
        
        path += "://DEFAULT/PS_1";
        cx.bind(path, new ChannelDescriptor("PS_1", DoubleChannel.class, new Class[]{DoubleAccess.class}, new Class[]{double.class}, true));
        obj = cx.lookup(path);
        assertNotNull(obj);
        assertTrue(obj instanceof ChannelDescriptor);
        cast = (ChannelDescriptor)obj;
        assertNotNull(cast.getType());
        assertEquals(DoubleChannel.class, cast.getType());
        assertTrue(cast.isSettable());
        assertTrue(cast.isStaticallyBoundToParent());
        
        // Add bindings to the channel
        cd = new CharacteristicDescriptor(String.class, false, false);
        path += "/units"; 
        cx.bind(path, cd);
        obj = cx.lookup(path);
        assertNotNull(obj);
        assertEquals(cd, obj);
        assertTrue(((CharacteristicDescriptor)obj).isStaticallyBoundToParent());
    
        gd = new GetDescriptor(false);
        path = path + "/get"; 
        cx.bind(path, gd);
        obj = cx.lookup(path);
        assertNotNull(obj);
        assertEquals(gd, obj);
        assertTrue(((GetDescriptor)obj).isStaticallyBoundToParent());
        
        // Create /Way directory
		path = "velrano-Simulator://MyWay";
		// MyWay is a real subcontext, but nothing is bound at MyWay/MyPS_1; that path resolves
		// only through the alias added next.
		cx.createSubcontext(path);
		obj = cx.lookup(path);
		assertNotNull(obj);
		assertTrue(obj instanceof DirectoryContext);
        assertTrue(((ModelingElementDescriptor)obj).isStaticallyBoundToParent());

        // Map path
        RelationshipEntry rel = new RelationshipEntry("velrano-Simulator://MyWay/MyPS_1",
													"velrano-Simulator://DEFAULT/PS_1",
													RelationshipType.IS_ALIAS_OF);
				
		assertNotNull(rel);
		assertEquals("velrano-Simulator/MyWay/MyPS_1", rel.getSource());
		assertEquals("velrano-Simulator/DEFAULT/PS_1", rel.getTarget());
		assertEquals(RelationshipType.IS_ALIAS_OF, rel.getRelationshipType());

		DefaultDistributedRelationshipDirectory drd = (DefaultDistributedRelationshipDirectory)Root.getModels().getDistributedService(DistributedRelationshipDirectory.class);
		assertNotNull(drd);

		drd.addRelationshipEntry(rel);
		
		// The String overload accepts both the normalized slash form and the :// form and returns
		// the target in slash form.
		assertEquals("velrano-Simulator/DEFAULT/PS_1", drd.resolveAliases("velrano-Simulator/MyWay/MyPS_1"));
		assertEquals("velrano-Simulator/DEFAULT/PS_1", drd.resolveAliases("velrano-Simulator://MyWay/MyPS_1"));
		// The Name overload returns a Name; createName parses the :// form into the same Name the
		// directory resolves to, so the two compare equal.
		assertEquals(VelranoNameParser.createName("velrano-Simulator://DEFAULT/PS_1"), drd.resolveAliases(VelranoNameParser.createName("velrano-Simulator://MyWay/MyPS_1")));
		// Trailing components carry across the alias: MyWay/MyPS_1 maps to DEFAULT/PS_1, so
		// MyWay/MyPS_1/units becomes DEFAULT/PS_1/units although no relationship names units.
		assertEquals(VelranoNameParser.createName("velrano-Simulator://DEFAULT/PS_1/units"), drd.resolveAliases(VelranoNameParser.createName("velrano-Simulator://MyWay/MyPS_1/units")));
		assertNull(drd.resolveAliases(VelranoNameParser.createName("velrano-Simulator://NoWay/MyPS_1/units")));	// has no alias so does not resolve
		assertEquals(VelranoNameParser.createName("velrano-Simulator://DEFAULT/PS_1/units/get"), drd.resolveAliases(VelranoNameParser.createName("velrano-Simulator://MyWay/MyPS_1/units/get")));
 		assertNull(drd.resolveAliases(VelranoNameParser.createName("velrano-Simulator://NoWay/MyPS_1/units/get")));	// has no alias so does not resolve
	
        // Lookup through the alias returns PS_1's own descriptor, so its type and settable flag
        // match the bind of PS_1 above.
        obj = cx.lookup("velrano-Simulator://MyWay/MyPS_1");
        assertNotNull(obj);
        assertTrue(obj instanceof ChannelDescriptor);
        cast = (ChannelDescriptor)obj;
        assertNotNull(cast.getType());
        assertEquals(DoubleChannel.class, cast.getType());
        assertTrue(cast.isSettable());

        obj = cx.lookup("velrano-Simulator://MyWay/MyPS_1/units");
        assertNotNull(obj);
        assertTrue(obj instanceof CharacteristicDescriptor);

        obj = cx.lookup("velrano-Simulator://MyWay/MyPS_1/units/get");
        assertNotNull(obj);
        assertTrue(obj instanceof GetDescriptor);

		// Listing the alias enumerates PS_1's direct children only, so the single entry is units;
		// get sits one level further down.
		NamingEnumeration en = cx.list("velrano-Simulator://MyWay/MyPS_1");
        assertNotNull(en);
        assertTrue(en.hasMoreElements());
        obj = en.nextElement();
        assertNotNull(obj);
        assertEquals(NameClassPair.class, obj.getClass());
        NameClassPair ncp = (NameClassPair)obj;
        assertEquals("units", ncp.getName());
        assertEquals(CharacteristicDescriptor.class.getName(), ncp.getClassName());
        assertTrue(!en.hasMoreElements());

		en = cx.list("velrano-Simulator://MyWay/MyPS_1/units");
        assertNotNull(en);
        assertTrue(en.hasMoreElements());
        obj = en.nextElement();
        assertNotNull(obj);
        assertEquals(NameClassPair.class, obj.getClass());
        ncp = (NameClassPair)obj;
        assertEquals("get", ncp.getName());
        assertEquals(GetDescriptor.class.getName(), ncp.getClassName());
        assertTrue(!en.hasMoreElements());

		// listBindings also returns the bound objects, and the object for units equals the
		// descriptor cd bound under PS_1.
		en = cx.listBindings("velrano-Simulator://MyWay/MyPS_1");
        assertNotNull(en);
        assertTrue(en.hasMoreElements());
        obj = en.nextElement();
        assertNotNull(obj);
        assertEquals(Binding.class, obj.getClass());
        Binding b = (Binding)obj;
        assertEquals("units", b.getName());
        assertEquals(CharacteristicDescriptor.class.getName(), b.getClassName());
        assertEquals(cd, b.getObject());
        assertTrue(!en.hasMoreElements());

		en = cx.listBindings("velrano-Simulator://MyWay/MyPS_1/units");
        assertNotNull(en);
        assertTrue(en.hasMoreElements());
        obj = en.nextElement();
        assertNotNull(obj);
        assertEquals(Binding.class, obj.getClass());
        b = (Binding)obj;
        assertEquals("get", b.getName());
        assertEquals(GetDescriptor.class.getName(), b.getClassName());
        assertEquals(gd, b.getObject());
        assertTrue(!en.hasMoreElements());

		// The SearchControls arguments are subtree scope, count limit 0 and time limit 0, which
		// JNDI treats as no limit, null to return all attributes, true so results carry their
		// objects, and false for not dereferencing links.
		en = cx.search("velrano-Simulator://MyWay/MyPS_1", new TrueFalseFilter(true), new SearchControls(SearchControls.SUBTREE_SCOPE, 0, 0, null, true, false));
        assertNotNull(en);
        assertTrue(en.hasMoreElements());
        obj = en.nextElement();
        assertNotNull(obj);
        assertEquals(SearchResult.class, obj.getClass());
        SearchResult sr = (SearchResult)obj;
        // Result names are full slash-form paths under the alias, not under PS_1, and come deepest
        // first, units/get before units; the search base itself is not among the results.
        assertEquals("velrano-Simulator/MyWay/MyPS_1/units/get", sr.getName());
        assertEquals(GetDescriptor.class.getName(), sr.getClassName());
        assertEquals(gd, sr.getObject());
		
        assertTrue(en.hasMoreElements());
        obj = en.nextElement();
        assertNotNull(obj);
        assertEquals(SearchResult.class, obj.getClass());
        sr = (SearchResult)obj;
        assertEquals("velrano-Simulator/MyWay/MyPS_1/units", sr.getName());
        assertEquals(CharacteristicDescriptor.class.getName(), sr.getClassName());
        assertEquals(cd, sr.getObject());

        assertTrue(!en.hasMoreElements());
		
		// unbind
		cx.bind("velrano-Simulator://MyWay/MyPS_1", null);

		// After the null bind at the alias path, listing MyWay still reports MyPS_1 with the
		// channel's class name, so the alias entry keeps answering for that path.
		en = cx.list("velrano-Simulator://MyWay");
        assertNotNull(en);
        assertTrue(en.hasMoreElements());
        obj = en.nextElement();
        assertNotNull(obj);
        assertEquals(NameClassPair.class, obj.getClass());
        ncp = (NameClassPair)obj;
        assertEquals("MyPS_1", ncp.getName());
        assertEquals(ChannelDescriptor.class.getName(), ncp.getClassName());
        assertTrue(!en.hasMoreElements());

		en = cx.listBindings("velrano-Simulator://MyWay");
        assertNotNull(en);
        assertTrue(en.hasMoreElements());
        obj = en.nextElement();
        assertNotNull(obj);
        assertEquals(Binding.class, obj.getClass());
        b = (Binding)obj;
        assertEquals("MyPS_1", b.getName());
        assertEquals(ChannelDescriptor.class.getName(), b.getClassName());
        assertTrue(!en.hasMoreElements());

		// Searching from MyWay returns MyPS_1 itself first, followed by its descendants in the
		// same deepest-first order as above.
		en = cx.search("velrano-Simulator://MyWay", new TrueFalseFilter(true), new SearchControls(SearchControls.SUBTREE_SCOPE, 0, 0, null, true, false));
        assertNotNull(en);
        assertTrue(en.hasMoreElements());
        obj = en.nextElement();
        assertNotNull(obj);
        assertEquals(SearchResult.class, obj.getClass());
        sr = (SearchResult)obj;
        assertEquals("velrano-Simulator/MyWay/MyPS_1", sr.getName());
        assertEquals(ChannelDescriptor.class.getName(), sr.getClassName());
		
        assertTrue(en.hasMoreElements());
        obj = en.nextElement();
        assertNotNull(obj);
        assertEquals(SearchResult.class, obj.getClass());
        sr = (SearchResult)obj;
        assertEquals("velrano-Simulator/MyWay/MyPS_1/units/get", sr.getName());
        assertEquals(GetDescriptor.class.getName(), sr.getClassName());
        assertEquals(gd, sr.getObject());

        assertTrue(en.hasMoreElements());
        obj = en.nextElement();
        assertNotNull(obj);
        assertEquals(SearchResult.class, obj.getClass());
        sr = (SearchResult)obj;
        assertEquals("velrano-Simulator/MyWay/MyPS_1/units", sr.getName());
        assertEquals(CharacteristicDescriptor.class.getName(), sr.getClassName());
        assertEquals(cd, sr.getObject());

        assertTrue(!en.hasMoreElements());
		
		// then test "mapping to nonexisting object
		// "empty" /Way directory
		path = "velrano-Simulator://OtherWay/OtherPS_1";
		// OtherWay/OtherPS_1 starts as a null binding with no object, like EmptyWay in setUp.
		cx.bind(path, null);
		obj = cx.lookup(path);
		assertNull(obj);

        // 1st level - join path with channel
        rel = new RelationshipEntry("velrano-Simulator://OtherWay/OtherPS_1",
                                    "velrano-Simulator://MyWay/MyPS_1",
                                    RelationshipType.IS_ALIAS_OF);
		assertNotNull(rel);
		// The target is itself an alias, forming the chain OtherWay/OtherPS_1 to MyWay/MyPS_1 to
		// DEFAULT/PS_1.
		drd.addRelationshipEntry(rel);		

		// resolveAliases follows the chain to its end, so OtherWay/OtherPS_1 resolves to
		// DEFAULT/PS_1 rather than MyWay/MyPS_1, and units and units/get follow it the same way.
		assertEquals(VelranoNameParser.createName("velrano-Simulator://DEFAULT/PS_1"), drd.resolveAliases(VelranoNameParser.createName("velrano-Simulator://OtherWay/OtherPS_1")));
		assertEquals(VelranoNameParser.createName("velrano-Simulator://DEFAULT/PS_1/units"), drd.resolveAliases(VelranoNameParser.createName("velrano-Simulator://OtherWay/OtherPS_1/units")));
		assertEquals(VelranoNameParser.createName("velrano-Simulator://DEFAULT/PS_1/units/get"), drd.resolveAliases(VelranoNameParser.createName("velrano-Simulator://OtherWay/OtherPS_1/units/get")));
		
		// ******* TypeDirectory tests

		DistributedTypeDirectory td = DefaultDistributedTypeDirectory.getTypeDirectory();
		// The type directory comes from a static accessor on the default implementation rather
		// than from Root.getModels().
		assertNotNull(td);

		DirectoryContext tcx = td.getTypeContext();
		assertNotNull(tcx);
		
        // PowerSupply is bound as a ChannelDescriptor, and position below it is the only child the
        // type adds; PS_1 has no position binding of its own.
        tcx.bind("PowerSupply", new ChannelDescriptor("Type", LongChannel.class, new Class[]{LongAccess.class}, new Class[]{long.class}, false));

        tcx.bind("PowerSupply/position", new CharacteristicDescriptor(double.class, false, false));
        
        // join channel with its type
        rel = new RelationshipEntry("velrano-Simulator://DEFAULT/PS_1",
                                    "velrano-types://PowerSupply",
                                    RelationshipType.IS_INSTANCE_OF);
		assertNotNull(rel);
		assertEquals("velrano-Simulator/DEFAULT/PS_1", rel.getSource());
		assertEquals("velrano-types/PowerSupply", rel.getTarget());
		assertEquals(RelationshipType.IS_INSTANCE_OF, rel.getRelationshipType());
			
		// IS_INSTANCE_OF links the channel to its type; resolveType then maps a path and any
		// trailing components onto the type tree.
		drd.addRelationshipEntry(rel);

		assertEquals(VelranoNameParser.createName("velrano-types://PowerSupply"), drd.resolveType(VelranoNameParser.createName("velrano-Simulator://DEFAULT/PS_1")));
		// Trailing components carry over as with aliases, so DEFAULT/PS_1/units becomes
		// PowerSupply/units although only position is bound under PowerSupply.
		assertEquals(VelranoNameParser.createName("velrano-types://PowerSupply/units"), drd.resolveType(VelranoNameParser.createName("velrano-Simulator://DEFAULT/PS_1/units")));
		assertNull(drd.resolveType(VelranoNameParser.createName("velrano-Simulator://NoWay/MyPS_1/units")));	// has no instance relation so does not resolve
		assertEquals(VelranoNameParser.createName("velrano-types://PowerSupply/units/get"), drd.resolveType(VelranoNameParser.createName("velrano-Simulator://DEFAULT/PS_1/units/get")));
 		assertNull(drd.resolveType(VelranoNameParser.createName("velrano-Simulator://NoWay/MyPS_1/units/get")));	// has no instance relation so does not resolve

        // position
        obj = cx.lookup("velrano-Simulator://MyWay/MyPS_1/position");
        // position is bound only in the type directory, yet the lookup succeeds: the alias maps
        // MyWay/MyPS_1 to DEFAULT/PS_1, and the instance link supplies PowerSupply/position.
        assertNotNull(obj);
        assertTrue(obj instanceof CharacteristicDescriptor);

        obj = cx.lookup("velrano-Simulator://OtherWay/OtherPS_1/position");
        // The two-step alias chain reaches the type's position in the same way.
        assertNotNull(obj);
        assertTrue(obj instanceof CharacteristicDescriptor);

		// Linking the type does not change MyWay's direct listing, which still holds only MyPS_1.
		en = cx.list("velrano-Simulator://MyWay");
        assertNotNull(en);
        assertTrue(en.hasMoreElements());
        obj = en.nextElement();
        assertNotNull(obj);
        assertEquals(NameClassPair.class, obj.getClass());
        ncp = (NameClassPair)obj;
        assertEquals("MyPS_1", ncp.getName());
        assertEquals(ChannelDescriptor.class.getName(), ncp.getClassName());
        assertTrue(!en.hasMoreElements());


		en = cx.list("velrano-Simulator://OtherWay");
        assertNotNull(en);
        assertTrue(en.hasMoreElements());
        obj = en.nextElement();
        assertNotNull(obj);
        assertEquals(NameClassPair.class, obj.getClass());
        ncp = (NameClassPair)obj;
        assertEquals("OtherPS_1", ncp.getName());
        assertEquals(ChannelDescriptor.class.getName(), ncp.getClassName());
        assertTrue(!en.hasMoreElements());

		// The channel listing now merges instance and type children: units from PS_1 first, then
		// position from PowerSupply, and nothing else.
		en = cx.list("velrano-Simulator://MyWay/MyPS_1");
        assertNotNull(en);
        assertTrue(en.hasMoreElements());
        obj = en.nextElement();
        assertNotNull(obj);
        assertEquals(NameClassPair.class, obj.getClass());
        ncp = (NameClassPair)obj;
        assertEquals("units", ncp.getName());
        assertEquals(CharacteristicDescriptor.class.getName(), ncp.getClassName());
        assertTrue(en.hasMoreElements());
        obj = en.nextElement();
        assertNotNull(obj);
        assertEquals(NameClassPair.class, obj.getClass());
        ncp = (NameClassPair)obj;
        assertEquals("position", ncp.getName());
        assertEquals(CharacteristicDescriptor.class.getName(), ncp.getClassName());
        assertTrue(!en.hasMoreElements());

		en = cx.list("velrano-Simulator://OtherWay/OtherPS_1");
        assertNotNull(en);
        assertTrue(en.hasMoreElements());
        obj = en.nextElement();
        assertNotNull(obj);
        assertEquals(NameClassPair.class, obj.getClass());
        ncp = (NameClassPair)obj;
        assertEquals("units", ncp.getName());
        assertEquals(CharacteristicDescriptor.class.getName(), ncp.getClassName());
        assertTrue(en.hasMoreElements());
        obj = en.nextElement();
        assertNotNull(obj);
        assertEquals(NameClassPair.class, obj.getClass());
        ncp = (NameClassPair)obj;
        assertEquals("position", ncp.getName());
        assertEquals(CharacteristicDescriptor.class.getName(), ncp.getClassName());
        assertTrue(!en.hasMoreElements());

		// For the type-derived position only a non-null object is checked, since its descriptor
		// was built inline in the type bind and kept in no variable.
		en = cx.listBindings("velrano-Simulator://MyWay/MyPS_1");
        assertNotNull(en);
        assertTrue(en.hasMoreElements());
        obj = en.nextElement();
        assertNotNull(obj);
        assertEquals(Binding.class, obj.getClass());
        b = (Binding)obj;
        assertEquals("units", b.getName());
        assertEquals(CharacteristicDescriptor.class.getName(), b.getClassName());
        assertEquals(cd, b.getObject());
        assertTrue(en.hasMoreElements());
        obj = en.nextElement();
        assertNotNull(obj);
        assertEquals(Binding.class, obj.getClass());
        b = (Binding)obj;
        assertEquals("position", b.getName());
        assertEquals(CharacteristicDescriptor.class.getName(), b.getClassName());
        assertNotNull(b.getObject());
        assertTrue(!en.hasMoreElements());

		en = cx.listBindings("velrano-Simulator://OtherWay/OtherPS_1");
        assertNotNull(en);
        assertTrue(en.hasMoreElements());
        obj = en.nextElement();
        assertNotNull(obj);
        assertEquals(Binding.class, obj.getClass());
        b = (Binding)obj;
        assertEquals("units", b.getName());
        assertEquals(CharacteristicDescriptor.class.getName(), b.getClassName());
        assertEquals(cd, b.getObject());
        assertTrue(en.hasMoreElements());
        obj = en.nextElement();
        assertNotNull(obj);
        assertEquals(Binding.class, obj.getClass());
        b = (Binding)obj;
        assertEquals("position", b.getName());
        assertEquals(CharacteristicDescriptor.class.getName(), b.getClassName());
        assertNotNull(b.getObject());
        assertTrue(!en.hasMoreElements());

 		// The subtree search now ends with position, after the instance descendants units/get and
 		// units.
 		en = cx.search("velrano-Simulator://MyWay/MyPS_1", new TrueFalseFilter(true), new SearchControls(SearchControls.SUBTREE_SCOPE, 0, 0, null, true, false));
        assertNotNull(en);
        assertTrue(en.hasMoreElements());
        obj = en.nextElement();
        assertNotNull(obj);
        assertEquals(SearchResult.class, obj.getClass());
        sr = (SearchResult)obj;
        assertEquals("velrano-Simulator/MyWay/MyPS_1/units/get", sr.getName());
        assertEquals(GetDescriptor.class.getName(), sr.getClassName());
        assertEquals(gd, sr.getObject());
 		
        assertTrue(en.hasMoreElements());
        obj = en.nextElement();
        assertNotNull(obj);
        assertEquals(SearchResult.class, obj.getClass());
        sr = (SearchResult)obj;
        assertEquals("velrano-Simulator/MyWay/MyPS_1/units", sr.getName());
        assertEquals(CharacteristicDescriptor.class.getName(), sr.getClassName());
        assertEquals(cd, sr.getObject());
 		
        assertTrue(en.hasMoreElements());
        obj = en.nextElement();
        assertNotNull(obj);
        assertEquals(SearchResult.class, obj.getClass());
        sr = (SearchResult)obj;
        assertEquals("velrano-Simulator/MyWay/MyPS_1/position", sr.getName());
        assertEquals(CharacteristicDescriptor.class.getName(), sr.getClassName());
        assertNotNull(sr.getObject());
        assertTrue(!en.hasMoreElements());

 		// From MyWay the search yields four results in total: MyPS_1, units/get, units, then
 		// position.
 		en = cx.search("velrano-Simulator://MyWay", new TrueFalseFilter(true), new SearchControls(SearchControls.SUBTREE_SCOPE, 0, 0, null, true, false));
        assertNotNull(en);
        assertTrue(en.hasMoreElements());
        obj = en.nextElement();
        assertNotNull(obj);
        assertEquals(SearchResult.class, obj.getClass());
        sr = (SearchResult)obj;
        assertEquals("velrano-Simulator/MyWay/MyPS_1", sr.getName());
        assertEquals(ChannelDescriptor.class.getName(), sr.getClassName());
 
        assertTrue(en.hasMoreElements());
        obj = en.nextElement();
        assertNotNull(obj);
        assertEquals(SearchResult.class, obj.getClass());
        sr = (SearchResult)obj;
        assertEquals("velrano-Simulator/MyWay/MyPS_1/units/get", sr.getName());
        assertEquals(GetDescriptor.class.getName(), sr.getClassName());
        assertEquals(gd, sr.getObject());
 		
        assertTrue(en.hasMoreElements());
        obj = en.nextElement();
        assertNotNull(obj);
        assertEquals(SearchResult.class, obj.getClass());
        sr = (SearchResult)obj;
        assertEquals("velrano-Simulator/MyWay/MyPS_1/units", sr.getName());
        assertEquals(CharacteristicDescriptor.class.getName(), sr.getClassName());
        assertEquals(cd, sr.getObject());
 		
        assertTrue(en.hasMoreElements());
        obj = en.nextElement();
        assertNotNull(obj);
        assertEquals(SearchResult.class, obj.getClass());
        sr = (SearchResult)obj;
        assertEquals("velrano-Simulator/MyWay/MyPS_1/position", sr.getName());
        assertEquals(CharacteristicDescriptor.class.getName(), sr.getClassName());
        assertNotNull(sr.getObject());
        assertTrue(!en.hasMoreElements());
        
	}
	catch (Exception ex) {
		ex.printStackTrace();
		// Passing the exception message to fail puts the naming error into the JUnit failure
		// report.
		fail(ex.getMessage());
	}

	}

	/**
	 * Looks up a channel and its child entries.
	 * @param path path of the channel
	 */
	private void testLookup(String path)
	{
		try {
			// Only lookups are checked: the path must yield a settable ChannelDescriptor of type
			// DoubleChannel, whether it is PS_01 itself or an alias of it.
			Object obj =  cx.lookup(path);
			assertNotNull(obj);
			assertTrue(obj instanceof ChannelDescriptor);
			ChannelDescriptor cast = (ChannelDescriptor)obj;
			assertNotNull(cast.getType());
			assertEquals(DoubleChannel.class, cast.getType());
			assertTrue(cast.isSettable());

			// lookup for "child" paths
			obj = cx.lookup(path+"/units");
			// Children are appended to the given path, so for an alias these lookups also go
			// through alias resolution.
			assertNotNull(obj);
			assertTrue(obj instanceof CharacteristicDescriptor);
			
			obj = cx.lookup(path+"/units/get");
			assertNotNull(obj);
			assertTrue(obj instanceof GetDescriptor);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			fail(ex.getMessage());
		}
		
	}

	/**
	 * Covers PS_01 itself and its alias under each of the three kinds of parent made in setUp: a
	 * subcontext, a path created by binding beneath it, and a path bound to null.
	 */
	public void testLookup() {

		testLookup("velrano-Simulator://DEFAULT/PS_01");
		testLookup("velrano-Simulator://ContextWay/MyPS_01");
		testLookup("velrano-Simulator://EmptyWay/MyPS_01");
		testLookup("velrano-Simulator://JustWay/MyPS_01");
	}


	public void testList() {

		try {

			// Listing the root in its :// form yields the same four names that testRelationships
			// counts under the bare velrano-Simulator name.
			String root = "velrano-Simulator://";
			
			// path
			NamingEnumeration en = cx.list(root);
			assertNotNull(en);
			// Entries are asserted in the order DEFAULT, EmptyWay, ContextWay, JustWay, which
			// differs from the order setUp created them; the assertions below depend on this
			// order.
			assertTrue("testing "+root, en.hasMoreElements());
			
			// "DEFAULT"
			Object obj = en.nextElement();
			assertNotNull(obj);
			assertEquals(NameClassPair.class, obj.getClass());
			
			NameClassPair ncp = (NameClassPair)obj;
			// isRelative is true because each name is given relative to the listed context, not as
			// a full path.
			assertTrue(ncp.isRelative());
			assertEquals("DEFAULT", ncp.getName());
			// Paths that exist only because something was bound below them report a null class
			// name. Only ContextWay, made with createSubcontext, reports VelranoDirectory.
			assertEquals(null, ncp.getClassName());

			// "EmptyWay"
			assertTrue(en.hasMoreElements());
			obj = en.nextElement();
			assertNotNull(obj);
			assertEquals(NameClassPair.class, obj.getClass());
			
			ncp = (NameClassPair)obj;
			assertTrue(ncp.isRelative());
			assertEquals("EmptyWay", ncp.getName());
			assertEquals(null, ncp.getClassName());

			// "ContextWay"
			assertTrue(en.hasMoreElements());
			obj = en.nextElement();
			assertNotNull(obj);
			assertEquals(NameClassPair.class, obj.getClass());
			
			ncp = (NameClassPair)obj;
			assertTrue(ncp.isRelative());
			assertEquals("ContextWay", ncp.getName());
			assertEquals(VelranoDirectory.class.getName(), ncp.getClassName());

			// "JustWay"
			assertTrue(en.hasMoreElements());
			obj = en.nextElement();
			assertNotNull(obj);
			assertEquals(NameClassPair.class, obj.getClass());
			
			ncp = (NameClassPair)obj;
			assertTrue(ncp.isRelative());
			assertEquals("JustWay", ncp.getName());
			assertEquals(null, ncp.getClassName());

			assertTrue(!en.hasMoreElements());
				
		}
		catch (Exception ex) {
			ex.printStackTrace();
			fail(ex.getMessage());
		}


		// Each call lists a directory expected to hold exactly one channel, so the aliased entries
		// must show the same children as PS_01.
		testList("DEFAULT", "PS_01");
		testList("ContextWay", "MyPS_01");
		testList("EmptyWay", "MyPS_01");

	}

	/**
	 * Lists a directory holding a single channel, then the channel's children.
	 */
	private void testList(String way, String path)
	{
		try {

			String root = "velrano-Simulator://";
			
			// path
			NamingEnumeration en = cx.list(root+way);
			assertNotNull(en);
			assertTrue("testing "+root+way, en.hasMoreElements());
			
			// root
			Object obj = en.nextElement();
			assertNotNull(obj);
			assertEquals(NameClassPair.class, obj.getClass());
			
			NameClassPair ncp = (NameClassPair)obj;
			assertTrue(ncp.isRelative());
			assertEquals(path, ncp.getName());
			// The class name is ChannelDescriptor for alias entries too, since an alias reports
			// its target's descriptor.
			assertEquals(ChannelDescriptor.class.getName(), ncp.getClassName());
			
			assertTrue(!en.hasMoreElements());
			
			// child 1
			en = cx.list(root+way+"/"+path);
			assertNotNull(en);
			assertTrue(en.hasMoreElements());
			
			obj = en.nextElement();
			assertNotNull(obj);
			assertEquals(NameClassPair.class, obj.getClass());
			
			ncp = (NameClassPair)obj;
			assertTrue(ncp.isRelative());
			assertEquals("units", ncp.getName());
			assertEquals(CharacteristicDescriptor.class.getName(), ncp.getClassName());
			
			assertTrue(!en.hasMoreElements());

			// child 2
			en = cx.list(root+way+"/"+path+"/units");
			assertNotNull(en);
			assertTrue(en.hasMoreElements());
			
			obj = en.nextElement();
			assertNotNull(obj);
			assertEquals(NameClassPair.class, obj.getClass());
			
			ncp = (NameClassPair)obj;
			assertTrue(ncp.isRelative());
			assertEquals("get", ncp.getName());
			assertEquals(GetDescriptor.class.getName(), ncp.getClassName());
			
			assertTrue(!en.hasMoreElements());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			fail(ex.getMessage());
		}
		
	}

	public void testListBindings() {

		try {
		
			String root = "velrano-Simulator://";
			// path
			NamingEnumeration en = cx.listBindings(root);
			// Bindings of the root come back in the same order as the list in testList, each with
			// an object as well as a class name.
			assertNotNull(en);
			assertTrue("testing "+root, en.hasMoreElements());
		
			// first element
			Object obj = en.nextElement();
			assertNotNull(obj);
			assertEquals(Binding.class, obj.getClass());
		
			Binding bind = (Binding)obj;
			assertTrue(bind.isRelative());
			assertEquals("DEFAULT", bind.getName());
			assertEquals(null, bind.getClassName());
			// Implicitly created paths also carry a null object, while ContextWay carries its
			// VelranoDirectory instance.
			assertEquals(null, bind.getObject());

			// second element
			assertTrue(en.hasMoreElements());
			obj = en.nextElement();
			assertNotNull(obj);
			assertEquals(Binding.class, obj.getClass());
		
			bind = (Binding)obj;
			assertTrue(bind.isRelative());
			assertEquals("EmptyWay", bind.getName());
			assertEquals(null, bind.getClassName());
			assertEquals(null, bind.getObject());

			// third element
			assertTrue(en.hasMoreElements());
			obj = en.nextElement();
			assertNotNull(obj);
			assertEquals(Binding.class, obj.getClass());
		
			bind = (Binding)obj;
			assertTrue(bind.isRelative());
			assertEquals("ContextWay", bind.getName());
			assertEquals(VelranoDirectory.class.getName(), bind.getClassName());
			// Only ContextWay carries an object, the directory made by createSubcontext; getClass
			// is compared exactly, so a subclass would fail.
			assertNotNull(bind.getObject());
			assertEquals(VelranoDirectory.class, bind.getObject().getClass());

			// fourth element
			assertTrue(en.hasMoreElements());
			obj = en.nextElement();
			assertNotNull(obj);
			assertEquals(Binding.class, obj.getClass());
		
			bind = (Binding)obj;
			assertTrue(bind.isRelative());
			assertEquals("JustWay", bind.getName());
			assertEquals(null, bind.getClassName());
			assertEquals(null, bind.getObject());

			assertTrue(!en.hasMoreElements());
				
		}
		catch (Exception ex) {
			ex.printStackTrace();
			fail(ex.getMessage());
		}

		// Same three directories as testList, now checking the bound objects as well as the names.
		testListBindings("DEFAULT", "PS_01");
		testListBindings("ContextWay", "MyPS_01");
		testListBindings("EmptyWay", "MyPS_01");

	}
	/**
	 * Lists the bindings of a directory holding a single channel, then of the channel's children.
	 */
	private void testListBindings(String way, String path)
	{
		try {

			String root = "velrano-Simulator://";
			
			// path
			NamingEnumeration en = cx.listBindings(root+way);
			assertNotNull(en);
			assertTrue("testing "+root+way, en.hasMoreElements());
			
			// root
			Object obj = en.nextElement();
			assertNotNull(obj);
			assertEquals(Binding.class, obj.getClass());
			
			Binding bind = (Binding)obj;
			assertTrue(bind.isRelative());
			assertEquals(path, bind.getName());
			assertEquals(ChannelDescriptor.class.getName(), bind.getClassName());
			// The object must be present and exactly a ChannelDescriptor, checked by getClass
			// equality rather than instanceof.
			assertNotNull(bind.getObject());
			assertEquals(ChannelDescriptor.class, bind.getObject().getClass());
			
			assertTrue(!en.hasMoreElements());
		
			// child 1
			en = cx.listBindings(root+way+"/"+path);
			assertNotNull(en);
			assertTrue(en.hasMoreElements());
			
			obj = en.nextElement();
			assertNotNull(obj);
			assertEquals(Binding.class, obj.getClass());
			
			bind = (Binding)obj;
			assertTrue(bind.isRelative());
			assertEquals("units", bind.getName());
			assertEquals(CharacteristicDescriptor.class.getName(), bind.getClassName());
			assertNotNull(bind.getObject());
			assertEquals(CharacteristicDescriptor.class, bind.getObject().getClass());
			
			assertTrue(!en.hasMoreElements());

			// child 2
			en = cx.listBindings(root+way+"/"+path+"/units");
			assertNotNull(en);
			assertTrue(en.hasMoreElements());
			
			obj = en.nextElement();
			assertNotNull(obj);
			assertEquals(Binding.class, obj.getClass());
			
			bind = (Binding)obj;
			assertTrue(bind.isRelative());
			assertEquals("get", bind.getName());
			assertEquals(GetDescriptor.class.getName(), bind.getClassName());
			assertNotNull(bind.getObject());
			assertEquals(GetDescriptor.class, bind.getObject().getClass());
			
			assertTrue(!en.hasMoreElements());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			fail(ex.getMessage());
		}
		
	}

}
