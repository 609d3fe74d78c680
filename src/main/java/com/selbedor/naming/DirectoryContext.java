/*
 * Implements a JNDI Context over an in-memory tree of Entry nodes shared by every context derived
 * from it. A sub-context is the same root plus a base path, and all reads and writes synchronize
 * on that root. Each call turns its argument into an absolute slash-separated path, and find or
 * create then walk the tree. resolve and childNames fall back to the relationship directory for
 * aliases and types. list, listBindings and search build complete lists under the lock and wrap
 * them afterwards, so iteration holds no lock and sees a snapshot.
 */
package com.selbedor.naming;

import velrano.models.DistributedRelationshipDirectory;
import velrano.models.meta.VelranoDirectory;
import velrano.models.meta.VelranoNameParser;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.NoSuchElementException;

import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * A context of the directory tree of names. Names are written as remote names
 * (<code>velrano-Simulator://DEFAULT/PS_01</code>) or collapsed (<code>velrano-Simulator/DEFAULT/PS_01</code>)
 * and are relative to this context. Binding a name creates the names above it; they are bound to
 * nothing and listed before the names bound themselves. A name whose own binding is empty is
 * resolved through the relationship directory: an alias gives the target's object and children,
 * a type adds the members of the type. Looking up a name bound to a {@link VelranoDirectory}
 * gives a context on that name.
 */
public class DirectoryContext extends VelranoDirectory implements Context {

	/**
	 * A name of the tree: its object and its children, in the order they were made.
	 */
	private static class Entry {
		/**
		 * May be null even when bound; resolve treats a null object like an empty binding and goes
		 * on to aliases and types.
		 */
		Object object;
		/**
		 * Marks an explicit bind, as opposed to an intermediate entry made by create. Only bound
		 * entries block bind and they are listed after unbound ones.
		 */
		boolean bound;
		/**
		 * LinkedHashMap keeps insertion order, which gives list and search a stable output order.
		 */
		LinkedHashMap children = new LinkedHashMap();
	}

	/**
	 * Shared by every context made from this one and used as their common lock.
	 */
	private Entry root;
	/**
	 * Consulted for aliases, types and relationship cleanup; when it is null, all three are
	 * skipped.
	 */
	private DistributedRelationshipDirectory relationships;
	/**
	 * Absolute path of this context; empty for the initial context.
	 */
	private String base;
	/**
	 * Per-context, and not read by any tree operation; getEnvironment hands out a copy.
	 */
	private Hashtable environment = new Hashtable();

	/**
	 * Creates the initial context of a new, empty directory tree.
	 * @param relationships resolves aliases and types, may be null
	 */
	public DirectoryContext(DistributedRelationshipDirectory relationships) {
		this(new Entry(), relationships, "");
	}

	private DirectoryContext(Entry root, DistributedRelationshipDirectory relationships, String base) {
		this.root = root;
		this.relationships = relationships;
		this.base = base;
	}

	// names

	private String absolute(String name) {
		// If createName yields "c" and base is "a/b", the result is "a/b/c". An empty n yields
		// "a/b" itself, so an empty name always means this context.
		String n = VelranoNameParser.createName(name);
		if (base.length() == 0)
			return n;
		return n.length() == 0 ? base : base + "/" + n;
	}

	private static String toString(Name name) {
		// Joins the components with '/', so a Name follows the same path as the equivalent string.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < name.size(); i++) {
			if (i > 0)
				sb.append('/');
			sb.append(name.get(i));
		}
		return sb.toString();
	}

	private static String child(String parent, String name) {
		// Avoids a leading slash when the parent is the root path.
		return parent.length() == 0 ? name : parent + "/" + name;
	}

	// tree

	private Entry find(String n) {
		// Read-only walk that returns null as soon as a component is missing and never creates
		// entries.
		Entry e = root;
		if (n.length() == 0)
			return e;
		String[] parts = n.split("/");
		for (int i = 0; i < parts.length && e != null; i++)
			e = (Entry)e.children.get(parts[i]);
		return e;
	}

	/**
	 * Like find, but makes every missing entry on the way, unbound and with no object. Binding
	 * "a/b/c" in an empty tree therefore also creates "a" and "a/b" as intermediate names.
	 */
	private Entry create(String n) {
		Entry e = root;
		if (n.length() == 0)
			return e;
		String[] parts = n.split("/");
		for (int i = 0; i < parts.length; i++) {
			Entry c = (Entry)e.children.get(parts[i]);
			if (c == null) {
				c = new Entry();
				e.children.put(parts[i], c);
			}
			e = c;
		}
		return e;
	}

	/**
	 * Folds the children of from into into, recursively. A name missing in into is moved over
	 * whole. For a name present in both, into keeps its object if its entry is bound, otherwise it
	 * takes from's object and flag, and the two sets of children are merged in turn.
	 */
	private static void merge(Entry from, Entry into) {
		Iterator it = from.children.keySet().iterator();
		while (it.hasNext()) {
			Object name = it.next();
			Entry f = (Entry)from.children.get(name);
			Entry t = (Entry)into.children.get(name);
			if (t == null) {
				into.children.put(name, f);
				continue;
			}
			if (!t.bound) {
				t.object = f.object;
				t.bound = f.bound;
			}
			merge(f, t);
		}
	}

	/**
	 * True when some path exists under both trees and is bound in both, at any depth. rename
	 * checks this so that merge never has to drop a binding. Example: a/x bound on both sides is a
	 * clash; if either a/x is unbound, the check descends into a/x.
	 */
	private static boolean clash(Entry from, Entry into) {
		Iterator it = from.children.keySet().iterator();
		while (it.hasNext()) {
			Object name = it.next();
			Entry f = (Entry)from.children.get(name);
			Entry t = (Entry)into.children.get(name);
			if (t != null && (f.bound && t.bound || clash(f, t)))
				return true;
		}
		return false;
	}

	private String aliasOf(String n) {
		return relationships == null ? null : relationships.resolveAliases(n);
	}

	/**
	 * Tries, in order: the entry's own object, the alias target (recursively, so chains of aliases
	 * are followed), then the object at the type's entry. The type step is not recursive, so a
	 * type entry with no object gives null. Example: "x" with no object, aliased to "y" bound to
	 * O, resolves to O.
	 */
	private Object resolve(String n) {
		Entry e = find(n);
		if (e != null && e.object != null)
			return e.object;
		String a = aliasOf(n);
		if (a != null)
			return resolve(a);
		String t = relationships == null ? null : relationships.resolveType(n);
		e = t == null ? null : find(t);
		return e == null ? null : e.object;
	}

	private void addChildren(Entry e, ArrayList names) {
		if (e == null)
			return;
		// Pass 0 takes unbound (intermediate) names and pass 1 takes bound ones, each in insertion
		// order. Names already in the list are skipped, so names collected earlier win. Example:
		// children a (bound), b (unbound) and c (bound) come out as b, a, c.
		for (int pass = 0; pass < 2; pass++) {
			Iterator it = e.children.keySet().iterator();
			while (it.hasNext()) {
				Object name = it.next();
				if (((Entry)e.children.get(name)).bound == (pass == 1) && !names.contains(name))
					names.add(name);
			}
		}
	}

	/**
	 * Own children come first, then either those of the alias target or, for a non-alias, those of
	 * its type's entry. An aliased name gets no type members of its own, but the target's type
	 * members come through the recursion.
	 */
	private ArrayList childNames(String n) {
		ArrayList names = new ArrayList();
		addChildren(find(n), names);
		String a = aliasOf(n);
		if (a != null) {
			ArrayList more = childNames(a);
			for (int i = 0; i < more.size(); i++)
				if (!names.contains(more.get(i)))
					names.add(more.get(i));
		} else if (relationships != null) {
			String t = relationships.resolveType(n);
			if (t != null)
				addChildren(find(t), names);
		}
		return names;
	}

	private static String className(Object o) {
		return o == null ? null : o.getClass().getName();
	}

	/**
	 * Wraps a finished list. hasMore never throws, next throws NoSuchElementException past the
	 * end, and close only moves the cursor to the end.
	 */
	private static NamingEnumeration enumerate(final ArrayList list) {
		return new NamingEnumeration() {
			private int i = 0;
			public boolean hasMore() {
				return i < list.size();
			}
			public boolean hasMoreElements() {
				return hasMore();
			}
			public Object next() {
				if (i >= list.size())
					throw new NoSuchElementException();
				return list.get(i++);
			}
			public Object nextElement() {
				return next();
			}
			public void close() {
				i = list.size();
			}
		};
	}

	// Context

	/**
	 * Returns the object bound to <code>name</code> (through aliases and types), a context for a
	 * directory, or null for a name bound to nothing.
	 */
	public Object lookup(String name) throws NamingException {
		String n = absolute(name);
		Object o;
		synchronized (root) {
			o = resolve(n);
		}
		// Two cases return a context instead of the object. The first is the empty name, where n
		// equals base. The second is a VelranoDirectory that is not already a DirectoryContext;
		// its context is placed at the looked-up path rather than wrapping the object. Example:
		// after createSubcontext("a"), lookup("a") returns a context whose base is "a".
		if (n.equals(base) || (o instanceof VelranoDirectory && !(o instanceof DirectoryContext)))
			return new DirectoryContext(root, relationships, n);
		return o;
	}

	public Object lookup(Name name) throws NamingException {
		return lookup(toString(name));
	}

	/**
	 * Binds <code>obj</code> to <code>name</code>, making the names above it.
	 * @throws NameAlreadyBoundException if the name is bound already
	 */
	public void bind(String name, Object obj) throws NamingException {
		// The bound check and the creation share one synchronized block, so two threads cannot
		// both bind the same name. An intermediate entry is not bound, so binding it keeps its
		// existing children.
		String n = absolute(name);
		synchronized (root) {
			Entry e = find(n);
			if (e != null && e.bound)
				throw new NameAlreadyBoundException(n);
			e = create(n);
			e.object = obj;
			e.bound = true;
		}
	}

	public void bind(Name name, Object obj) throws NamingException {
		bind(toString(name), obj);
	}

	/**
	 * Binds <code>obj</code> to <code>name</code>, replacing what was bound.
	 */
	public void rebind(String name, Object obj) throws NamingException {
		// No existence check, unlike bind. An existing entry keeps its children and only its
		// object changes.
		synchronized (root) {
			Entry e = create(absolute(name));
			e.object = obj;
			e.bound = true;
		}
	}

	public void rebind(Name name, Object obj) throws NamingException {
		rebind(toString(name), obj);
	}

	/**
	 * Removes <code>name</code> with everything below it, and the relationships of these names.
	 */
	public void unbind(String name) throws NamingException {
		String n = absolute(name);
		// Splits n at the last '/' into parent path and last component; with no '/', the parent is
		// the root.
		int i = n.lastIndexOf('/');
		synchronized (root) {
			Entry parent = find(i < 0 ? "" : n.substring(0, i));
			// Removing the child drops its whole subtree at once. A missing parent or child is
			// ignored, so unbinding an unknown name succeeds.
			if (parent != null)
				parent.children.remove(n.substring(i + 1));
			if (relationships != null)
				relationships.removeRelationshipEntries(n);
		}
	}

	public void unbind(Name name) throws NamingException {
		unbind(toString(name));
	}

	/**
	 * Moves <code>oldName</code> with everything below it to <code>newName</code>.
	 */
	public void rename(String oldName, String newName) throws NamingException {
		String o = absolute(oldName);
		String n = absolute(newName);
		synchronized (root) {
			Entry e = find(o);
			if (e == null)
				throw new NameNotFoundException(o);
			// An existing target may receive the move only if it is unbound and no path below it
			// is bound on both sides.
			Entry old = find(n);
			if (old != null && (old.bound || clash(old, e)))
				throw new NameAlreadyBoundException(n);
			// Gets the caller's relative oldName because unbind applies absolute itself. It
			// re-enters the root lock, which Java monitors allow, and it also removes the old
			// name's relationship entries.
			unbind(oldName);
			// Merging before attaching lets the moved entry absorb the children of the old target,
			// whose own entry is then replaced.
			if (old != null)
				merge(old, e);
			int i = n.lastIndexOf('/');
			// create makes the new parent path if needed, and put hangs the same Entry there.
			// Example: renaming "a/x" to "b/y" detaches x from a and puts it under b as "y".
			create(i < 0 ? "" : n.substring(0, i)).children.put(n.substring(i + 1), e);
		}
	}

	public void rename(Name oldName, Name newName) throws NamingException {
		rename(toString(oldName), toString(newName));
	}

	/**
	 * Lists the names below <code>name</code> with the class names of their objects.
	 */
	public NamingEnumeration list(String name) throws NamingException {
		String n = absolute(name);
		ArrayList result = new ArrayList();
		synchronized (root) {
			// Class names come from the resolved object, so an aliased or typed name reports its
			// target's class, and a name with no object reports null.
			ArrayList names = childNames(n);
			for (int i = 0; i < names.size(); i++)
				result.add(new NameClassPair((String)names.get(i), className(resolve(child(n, (String)names.get(i))))));
		}
		return enumerate(result);
	}

	public NamingEnumeration list(Name name) throws NamingException {
		return list(toString(name));
	}

	/**
	 * Lists the names below <code>name</code> with their objects.
	 */
	public NamingEnumeration listBindings(String name) throws NamingException {
		String n = absolute(name);
		ArrayList result = new ArrayList();
		synchronized (root) {
			ArrayList names = childNames(n);
			for (int i = 0; i < names.size(); i++) {
				// Each name is resolved by its full path under n, in the same object, alias and
				// type order as lookup, but no context is built for directories.
				Object o = resolve(child(n, (String)names.get(i)));
				result.add(new Binding((String)names.get(i), className(o), o));
			}
		}
		return enumerate(result);
	}

	public NamingEnumeration listBindings(Name name) throws NamingException {
		return listBindings(toString(name));
	}

	/**
	 * Searches the names below <code>name</code> (one level or the subtree, as the controls say)
	 * and returns those the filter accepts, with their full names. An entry reached through an
	 * alias is returned before the entries found through it; other entries after their children.
	 */
	public NamingEnumeration search(String name, SearchFilter filter, SearchControls controls) throws NamingException {
		ArrayList result = new ArrayList();
		synchronized (root) {
			// The whole walk runs under the root lock and fills one list.
			search(absolute(name), filter, controls, result);
		}
		return enumerate(result);
	}

	private void search(String n, SearchFilter filter, SearchControls sc, ArrayList result) throws NamingException {
		// Below an aliased name all children are treated as plain; the alias-first rule applies
		// only to aliases met under a non-aliased parent.
		boolean aliased = aliasOf(n) != null;
		ArrayList names = childNames(n);
		for (int i = 0; i < names.size(); i++) {
			String c = child(n, (String)names.get(i));
			// Example with subtree scope, children p (an alias) and q (plain, with child r): the
			// results are p, then p's descendants, then r, then q.
			boolean link = !aliased && aliasOf(c) != null;
			if (link)
				addResult(c, filter, sc, result);
			// Any other scope skips the recursion, so the result holds only direct children; n
			// itself is never a result.
			if (sc.getSearchScope() == SearchControls.SUBTREE_SCOPE)
				search(c, filter, sc, result);
			if (!link)
				addResult(c, filter, sc, result);
		}
	}

	private void addResult(String n, SearchFilter filter, SearchControls sc, ArrayList result) throws NamingException {
		Object o = resolve(n);
		// The filter gets the parsed full name, the resolved object and null attributes. The
		// object goes into the result only if the controls ask for it, attributes are always
		// empty, and the name is marked as not relative.
		if (filter.isAcceptable(getNameParser("").parse(n), o, null, sc))
			result.add(new SearchResult(n, className(o), sc.getReturningObjFlag() ? o : null, new BasicAttributes(), false));
	}

	public void destroySubcontext(String name) throws NamingException {
		// Works exactly like unbind: it removes a subtree whatever is bound there, not only
		// directories.
		unbind(name);
	}

	public void destroySubcontext(Name name) throws NamingException {
		unbind(name);
	}

	/**
	 * Binds a new directory to <code>name</code> and returns the context on it.
	 */
	public Context createSubcontext(String name) throws NamingException {
		// bind throws if the name is already bound. lookup then meets a VelranoDirectory that is
		// not a DirectoryContext, so it returns a context on the same path, which the cast relies
		// on.
		bind(name, new VelranoDirectory());
		return (Context)lookup(name);
	}

	public Context createSubcontext(Name name) throws NamingException {
		return createSubcontext(toString(name));
	}

	/**
	 * Same as lookup: the directory holds no links of its own, aliases are resolved.
	 */
	public Object lookupLink(String name) throws NamingException {
		return lookup(name);
	}

	public Object lookupLink(Name name) throws NamingException {
		return lookup(name);
	}

	public NameParser getNameParser(String name) throws NamingException {
		// A new parser on every call; the name argument is ignored.
		return new VelranoNameParser();
	}

	public NameParser getNameParser(Name name) throws NamingException {
		return new VelranoNameParser();
	}

	public Name composeName(Name name, Name prefix) throws NamingException {
		// The prefix is cloned so that addAll leaves the caller's Name unchanged.
		return ((Name)prefix.clone()).addAll(name);
	}

	public String composeName(String name, String prefix) throws NamingException {
		// Joins the two parts with '/' and passes the result through createName, as absolute does
		// for single names.
		return VelranoNameParser.createName(prefix + "/" + name);
	}

	public Object addToEnvironment(String propName, Object propVal) throws NamingException {
		return environment.put(propName, propVal);
	}

	public Object removeFromEnvironment(String propName) throws NamingException {
		return environment.remove(propName);
	}

	public Hashtable getEnvironment() throws NamingException {
		// A copy, so changes to it do not reach this context, though the values themselves are
		// shared.
		return (Hashtable)environment.clone();
	}

	/**
	 * Nothing to release: the tree lives in memory.
	 */
	public void close() throws NamingException {
	}

	/**
	 * Returns the collapsed full name of this context.
	 */
	public String getNameInNamespace() throws NamingException {
		return base;
	}

	/**
	 * Returns the context with its name.
	 */
	public String toString() {
		return "DirectoryContext = { name='" + base + "' }";
	}
}
