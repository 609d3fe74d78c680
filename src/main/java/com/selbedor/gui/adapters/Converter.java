package com.selbedor.gui.adapters;

import com.selbedor.gui.displayers.DataConsumer;
import com.selbedor.gui.displayers.DataSource;

/**
 * Sits between a data source and consumers: consumes the data of the source and passes it on,
 * converted, to its own consumers.
 */
public interface Converter extends DataConsumer, DataSource {
}
