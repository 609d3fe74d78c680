package com.selbedor.velrano;

import com.selbedor.gui.core.CosyPanel;

/**
 * A GUI interface for channel properties display.
 */
public interface ChannelGUI
{
    /**
     * Initializes this GUI in the specified macro containing panel.
     * @param panel  macro contained that will contain the GUI
     * @param engine a channel engine that will access channel properties
     */
    public void initializeGUI(CosyPanel panel, ChannelVelranoEngine engine);
}
