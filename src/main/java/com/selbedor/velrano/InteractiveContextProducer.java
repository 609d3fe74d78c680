package com.selbedor.velrano;

import velrano.engine.Completion;
import velrano.engine.CompletionException;
import velrano.engine.Request;
import velrano.engine.SimpleRequest;
import velrano.pluggable.simulator.ContextProducer;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;

import javax.swing.JButton;
import javax.swing.JDialog;

/**
 * Interactive ContextProducer can be used for testing, where dialog window appears
 * with options to feed certain types of responses back to client. <code>Timeout</code>,
 * <code>error completion</code> and <code>exception</code> can be caused in response to the
 * next request initiated from the client.
 */
public class InteractiveContextProducer extends JDialog implements ContextProducer {

    // flags to trigger possible response types
    private boolean timeout = false;
    /**
     * Each flag is one-shot. It is set by a button and cleared by the first request aimed at this
     * target, and requests for other targets leave it set.
     */
    private boolean completion = false;
    private boolean exception = false;

    /**
     * A single Completion object is shared by every getCompletion call. Its type is overwritten on
     * each call, so an earlier result changes too.
     */
    private CompletionImpl cimpl;

    private String target;

    public InteractiveContextProducer(String target) {

        super();

        cimpl = new CompletionImpl();

        // must not be null
        assert (target != null);

        setTitle("Context for " + target);

        this.target = target;

        getContentPane().setLayout(new GridLayout(3, 1));

        JButton b = new JButton("Timeout");
        b.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                causeTimeout();
            }
        });
        getContentPane().add(b);

        b = new JButton("Error completion");
        b.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                causeCompletion();
            }
        });
        getContentPane().add(b);

        b = new JButton("Exception");
        b.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                causeException();
            }
        });
        getContentPane().add(b);

        setSize(150, 50);

        // pack() sizes the dialog from the buttons' preferred sizes, which replaces the size set
        // just above.
        pack();
        setVisible(true);
    }

    /**
     * Cause server-side timeout to next request.
     */
    private void causeTimeout() {
        timeout = true;
    }

    /**
     * Cause server-side exception to next request.
     */
    private void causeException() {
        exception = true;
    }

    /**
     * Cause server-side error completion to next request.
     */
    private void causeCompletion() {
        completion = true;
    }

    /**
     * Checks if request is aimed at this producer's target.
     */
    private boolean isValidRequest(Request r) {
        if (r instanceof SimpleRequest) {
            // assure valid target
            URI uri = ((SimpleRequest) r).getTarget().toURI();
            String targetUri = uri.getScheme() + "://";
            if (uri.getAuthority() != null) targetUri += uri.getAuthority();
            targetUri += uri.getPath();
            if (targetUri.equals(target))
                return true;
        }

        return false;
    }

    /**
     * @see velrano.pluggable.simulator.ContextProducer#getError(Request, boolean)
     */
    public Exception getError(Request request, boolean responseIsReady) {
        if (exception) {
            if (isValidRequest(request)) {
                exception = false;
                return new IllegalStateException("TEST");
            }
        }
        return null;
    }

    /**
     * @see velrano.pluggable.simulator.ContextProducer#getCompletion(Request)
     */
    public Completion getCompletion(Request request) {

        if (completion) {
            if (isValidRequest(request)) {
                // error completion type
                cimpl.type = 17;
                completion = false;
                return cimpl;
            }
        }

        // Every other call resets the shared completion to type 0.
        cimpl.type = 0;
        return cimpl;
    }

    /**
     * @see velrano.pluggable.simulator.ContextProducer#getTimeout(Request, boolean)
     */
    public boolean getTimeout(Request request, boolean responseIsReady) {

        if (timeout) {
            if (isValidRequest(request)) {
                timeout = false;
                return true;
            }
        }

        return false;
    }

    /**
     * A fixed Completion: code 0, no error, and the time read on each call to getTime. All setters
     * are ignored, so only the outer class changes its state, through the type field.
     */
    private class CompletionImpl implements Completion {
        public int type = 0;

        /**
         * @see velrano.engine.Completion#getCode()
         */
        public int getCode() {
            return 0;
        }

        /**
         * @see velrano.engine.Completion#getError()
         */
        public CompletionException getError() {
            return null;
        }

        /**
         * @see velrano.engine.Completion#getTime()
         */
        public long getTime() {
            return System.currentTimeMillis();
        }

        /**
         * @see velrano.engine.Completion#getType()
         */
        public int getType() {
            return type;
        }

        /**
         * @see velrano.engine.Completion#setCode(int)
         */
        public void setCode(int value) {
            // do nothing
        }

        /**
         * @see velrano.engine.Completion#setError(CompletionException)
         */
        public void setError(CompletionException value) {
            // do nothing
        }

        /**
         * @see velrano.engine.Completion#setTime(long)
         */
        public void setTime(long value) {
            // do nothing
        }

        /**
         * @see velrano.engine.Completion#setType(int)
         */
        public void setType(int value) {
            // do nothing
        }
    }

    static Class interactiveContextProducerClass;

    /**
     * Wraps ClassNotFoundException in a NoClassDefFoundError and throws it unchecked via rethrow.
     */
    static Class classForName(String name) {
        try {
            try {
                return Class.forName(name);
            } catch (ClassNotFoundException e) {
                throw new java.lang.NoClassDefFoundError().initCause(e);
            }
        } catch (java.lang.Throwable t) {
            throw rethrow(t);
        }
    }

    private static <T extends java.lang.Throwable> RuntimeException rethrow(java.lang.Throwable t) throws T {
        throw (T) t;
    }
}
