package velrano.models.meta;

import com.selbedor.naming.CompName;

import java.util.StringTokenizer;

import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingException;

/**
 * Parses directory names. A remote name <code>plug://authority/path</code> is written in the
 * directory as <code>plug/authority/path</code>: the scheme and the authority become the first
 * components, and empty components are dropped (<code>plug:///path</code> gives <code>plug/path</code>).
 */
public class VelranoNameParser implements NameParser {

	/**
	 * Returns the collapsed directory name of <code>name</code>, e.g.
	 * <code>velrano-Simulator/DEFAULT/PS_01</code> for <code>velrano-Simulator://DEFAULT/PS_01</code>.
	 */
	public static String createName(String name) {
		int i = name.indexOf("://");
		if (i >= 0)
			name = name.substring(0, i) + "/" + name.substring(i + 3);
		StringBuffer sb = new StringBuffer(name.length());
		// StringTokenizer never returns empty tokens, so leading, trailing and repeated slashes
		// disappear; an empty or all-slash name gives the empty string.
		StringTokenizer st = new StringTokenizer(name, "/");
		while (st.hasMoreTokens()) {
			if (sb.length() > 0)
				sb.append('/');
			sb.append(st.nextToken());
		}
		return sb.toString();
	}

	/**
	 * Parses <code>name</code> into the components of its collapsed form.
	 */
	public Name parse(String name) throws NamingException {
		CompName cn = new CompName();
		StringTokenizer st = new StringTokenizer(createName(name), "/");
		while (st.hasMoreTokens())
			cn.add(st.nextToken());
		return cn;
	}
}
