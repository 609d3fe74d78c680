package com.selbedor.velrano.adapters;

import velrano.core.defaults.MessageLogEntry;
import velrano.datatypes.DoubleProperty;
import velrano.datatypes.DoubleSeqProperty;
import velrano.datatypes.LongProperty;
import velrano.datatypes.LongSeqProperty;
import velrano.datatypes.TypelessProperty;

import com.selbedor.datatypes.DataExchangeException;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is here because of the reusable code inside for extracting
 * information from characteristics to the map, so that we can adjust the
 * displayers to the changed property data. If the characteristics cannot be
 * read, default values for the minimum, maximum, units and format are put
 * into the map instead. The display name is always present in the map.
 * 
 */
public final class AdapterUtilities {
	/**
	 * So that no one instantiates this.
	 */
	private AdapterUtilities() {
	}

	/**
	 * Get a map with double characteristics.
	 * 
	 * @param property
	 *            property from which characteristics are extracted.
	 * @param characteristicNames
	 *            characteristic names to retrieve.
	 * @return a map with key (<code>String</code>) &rarr; value pairs.
	 */
	public static Map extractDoublePropertyCharacteristics(
			DoubleProperty property, String[] characteristicNames) {
		return extractDoubleCharacteristics(property, characteristicNames);
	}

	/**
	 * Get a map with double characteristics for sequence property.
	 * 
	 * @param property
	 *            property from which characteristics are extracted.
	 * @param characteristicNames
	 *            characteristic names to retrieve.
	 * @return a map with key (<code>String</code>) &rarr; value pairs.
	 */
	public static Map extractDoubleSeqPropertyCharacteristics(
			DoubleSeqProperty property, String[] characteristicNames) {
		return extractDoubleCharacteristics(property, characteristicNames);
	}

	/**
	 * Get a map with long characteristics.
	 * 
	 * @param property
	 *            property from which characteristics are extracted.
	 * @param characteristicNames
	 *            characteristic names to retrieve.
	 * @return a map with key (<code>String</code>) &rarr; value pairs.
	 */
	public static Map extractLongPropertyCharacteristics(
			LongProperty property, String[] characteristicNames) {
		return extractLongCharacteristics(property, characteristicNames);
	}

	/**
	 * Get a map with long characteristics for sequence property.
	 * 
	 * @param property
	 *            property from which characteristics are extracted.
	 * @param characteristicNames
	 *            characteristic names to retrieve.
	 * @return a map with key (<code>String</code>) &rarr; value pairs.
	 */
	public static Map extractLongSeqPropertyCharacteristics(
			LongSeqProperty property, String[] characteristicNames) {
		return extractLongCharacteristics(property, characteristicNames);
	}

	/**
	 * Get a map with double characteristics. It can also process double
	 * sequences.
	 * 
	 * @param property
	 *            property from which characteristics are extracted.
	 * @param characteristicNames
	 *            characteristic names to retrieve.
	 * @return a map with key (<code>String</code>) &rarr; value pairs.
	 */
	private static Map extractDoubleCharacteristics(TypelessProperty property,
			String[] characteristicNames) {
		// temp stays null when reading fails, which makes the displayName fallback below apply.
		Map map = new HashMap();
		Map temp = null;

		// A null property gives an empty map with no fallback values and no displayName.
		if (property == null) {
			return map;
		}

		// The "editable" key is only set when the read succeeds. On failure the catch fills fixed
		// fallbacks instead: minimum and graphMin 0.0, maximum and graphMax 10.0, empty units,
		// format "%5.3f".
		try {
			temp = property.getCharacteristics(characteristicNames);
			map.putAll(temp);
			map.put("editable", new Boolean(property.isSettable()));
		} catch (DataExchangeException e) {
			// report it
			new MessageLogEntry(property, "Failed to read characteristic.", e,
					java.util.logging.Level.WARNING).dispatch();
			// nothing there, set something anyway
			map.put("minimum", (new Double(0.0)));
			map.put("maximum", (new Double(10.0)));
			map.put("graphMin", (new Double(0.0)));
			map.put("graphMax", (new Double(10.0)));
			map.put("units", (""));
			map.put("format", ("%5.3f"));
		}

		// Use the identifier's short name when the read failed or the property gave no
		// displayName, so a non-null property always yields a displayName.
		if (temp == null || temp.get("displayName") == null)
			map.put("displayName", property.getIdentifier().getShortName());

		return map;
	}

	/**
	 * Get a map with long characteristics. It can also process long sequences.
	 * 
	 * @param property
	 *            property from which characteristics are extracted.
	 * @param characteristicNames
	 *            characteristic names to retrieve.
	 * @return a map with key (<code>String</code>) &rarr; value pairs.
	 */
	private static Map extractLongCharacteristics(TypelessProperty property,
			String[] characteristicNames) {
		Map map = new HashMap();
		Map temp = null;

		if (property == null) {
			return map;
		}

		// Unlike the double variant, the fallbacks here are Long values 0 and 10 with format
		// "%3d", and no graphMin or graphMax is set.
		try {
			temp = property.getCharacteristics(characteristicNames);
			map.putAll(temp);
			map.put("editable", new Boolean(property.isSettable()));
		} catch (DataExchangeException e) {
			// report it
			new MessageLogEntry(property, "Failed to read characteristic.", e,
					java.util.logging.Level.WARNING).dispatch();
			// nothing there, set something anyway
			map.put("minimum", (new Long(0L)));
			map.put("maximum", (new Long(10L)));
			map.put("units", (""));
			map.put("format", ("%3d"));
		}

		// Same displayName fallback as for double properties.
		if (temp == null || temp.get("displayName") == null)
			map.put("displayName", property.getIdentifier().getShortName());

		return map;
	}

}
