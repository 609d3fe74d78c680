/*
 * Installs an ActionPlugIn on a bare panel, then the standard actions plug-in, and checks that
 * both share the one ActionPlugIn. A listener registered afterwards is sent an add event for the
 * Exit action already present, then a remove event when the panel is destroyed.
 */
package com.selbedor.gui.plugins;

import com.selbedor.gui.core.CosyAction;
import com.selbedor.gui.core.CosyApplicationPanelSupport;

import java.util.ArrayList;

import javax.swing.Action;

import junit.framework.TestCase;

/**
 * The standard actions go into the ActionPlugIn, installed once; a listener added later
 * (as MenuManagerPlugIn is) still learns about them.
 */
public class ActionPlugInTest extends TestCase {

	public ActionPlugInTest(String name) {
		super(name);
	}

	static class Panel extends CosyApplicationPanelSupport {
	}

	public void testLateListenerLearnsExistingActions() throws Exception {
		Panel panel = new Panel();
		panel.installPlugIn(ActionPlugIn.class);
		ActionPlugIn actions = (ActionPlugIn)panel.getPlugIn(ActionPlugIn.class);
		panel.installPlugIn(CosyStandardActionsPlugIn.class);
		// acquirePlugIn must hand back the instance installed first, not a second ActionPlugIn;
		// otherwise Exit would sit in a plug-in the listener never joins.
		assertSame(actions, panel.acquirePlugIn(ActionPlugIn.class));

		final ArrayList seen = new ArrayList();
		actions.addCosyActionListener(new ActionPlugInListener() {
			public void actionAdded(ActionPlugInEvent e) {
				seen.add(e.getAction().getValue(Action.NAME) + "/" + ((CosyAction)e.getAction()).getType());
			}
			public void actionRemoved(ActionPlugInEvent e) {
				seen.add("-" + e.getAction().getValue(Action.NAME));
			}
		});
		// Exit is reported as soon as the listener is added. Its type is read through a CosyAction
		// cast, so every action held here must be a CosyAction.
		assertEquals("[Exit/GUI]", seen.toString());
		panel.destroy();
		// Destroying the panel removes Exit, logged with a leading minus, and uninstalls the
		// plug-in.
		assertEquals("[Exit/GUI, -Exit]", seen.toString());
		assertNull(panel.getPlugIn(ActionPlugIn.class));
	}
}
