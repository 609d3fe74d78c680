package com.selbedor.databush.velrano;

import com.selbedor.databush.accessories.NameMap;
import com.selbedor.databush.accessories.PropertiesContainerSupport;

/**
 * Default name map which uses element names as channel names.
 */
public class ANameMap extends PropertiesContainerSupport implements NameMap {
public ANameMap() {
	super();
}
	/**
	 * @return java.lang.String
	 * @param name java.lang.String
	 */
	public String channelNameFor(String name) {
		// Identity mapping: the element name is returned unchanged as the channel name.
		return name;
	}
}
