/*
 * Checks that the list group keeps properties in the order added, drops a removed one from the
 * middle, and finds properties by object or by unique name. The iterator is shown to be unaffected
 * by a later clear.
 */
package com.selbedor.datatypes.group.defaults;

import com.selbedor.datatypes.AbstractProperty;
import com.selbedor.datatypes.DataAccess;
import com.selbedor.datatypes.group.PropertyIterator;

import junit.framework.TestCase;

/**
 * The list group holds its properties in the order added, drops removed ones,
 * and finds them by unique name, as the group monitors use it.
 */
public class MutableListGroupSupportTest extends TestCase {

	/**
	 * A property known only by its unique name.
	 */
	private static class NamedProperty implements AbstractProperty {
		/**
		 * The only state; all other accessors answer with it or with no data access.
		 */
		private String name;
		NamedProperty(String name) { this.name = name; }
		public String getUniqueName() { return name; }
		public String getDescription() { return name; }
		public DataAccess getDefaultDataAccess() { return null; }
		public Class[] getAccessTypes() { return new Class[0]; }
		public DataAccess getDataAccess(Class type) { return null; }
	}

	public MutableListGroupSupportTest(String name) {
		super(name);
	}

	public void testAddRemoveIterate() {
		MutableListGroupSupport group = new MutableListGroupSupport("MonitoredProperties") {};
		AbstractProperty a = new NamedProperty("PBEND_S.01/current");
		AbstractProperty b = new NamedProperty("PQUAD_S.01/current");
		AbstractProperty c = new NamedProperty("PKICK_S.01/current");
		group.add(a);
		group.add(b);
		group.add(c);
		// Removing the middle element leaves a then c, in their original order.
		group.remove(b);

		assertEquals(2, group.size());
		assertSame(a, group.get(0));
		assertTrue(group.contains(c));
		assertFalse(group.contains(b));
		// Lookup by unique-name string as well as by object; an unknown name gives null from get.
		assertTrue(group.contains("PKICK_S.01/current"));
		assertSame(c, group.get("PKICK_S.01/current"));
		assertNull(group.get("PQUAD_S.01/current"));

		// Taken before clear, the iterator still walks the two elements the group held when it was
		// created.
		PropertyIterator it = group.iterator();
		assertSame(a, it.next());
		group.clear();
		assertTrue(it.hasNext());
		assertSame(c, it.next());
		assertFalse(it.hasNext());
		assertEquals(0, group.size());
	}
}
