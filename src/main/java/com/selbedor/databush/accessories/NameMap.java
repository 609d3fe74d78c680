package com.selbedor.databush.accessories;

import com.selbedor.databush.PropertiesContainer;

/**
 * Maps slice names (part names) to channel names.
 */
public interface NameMap extends PropertiesContainer {

	/**
	 * Creates channel name for specifed slice name (part name).
	 * @return java.lang.String channel name
	 * @param part java.lang.String slice name (part name)
	 */
	String channelNameFor(String part);
}
