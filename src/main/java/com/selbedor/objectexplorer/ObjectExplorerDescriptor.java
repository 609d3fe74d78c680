/*
 * Declares fixed launch options for Object Explorer: no check for other instances, no shared JVM,
 * no internal frame and a separate applet frame, plus its window icon.
 */
package com.selbedor.objectexplorer;

import com.selbedor.gui.components.util.IconHelper;
import com.selbedor.gui.framework.LaunchableDescriptor;

import java.awt.Image;

public class ObjectExplorerDescriptor implements LaunchableDescriptor {

    public boolean checkOtherInstances() {
        return false;
    }

    public boolean shareJVM() {
        return false;
    }

    public boolean runAsInternalFrame() {
        return false;
    }

    public boolean separateAppletFrame() {
        return true;
    }
    
    /**
     * Makes a new createImage call on every request for the icon.
     */
    public Image getIconImage() {
    	return IconHelper.createImage("Resources/icons/components/Introspection16.gif");
    }
}
