package com.selbedor.velrano;

import com.selbedor.gui.components.ActiveTreeBeanInfo;

/**
 * Bean info for AutomaticTreeSelector.
 */
public class AutomaticTreeSelectorBeanInfo
    extends ActiveTreeBeanInfo
{
}
