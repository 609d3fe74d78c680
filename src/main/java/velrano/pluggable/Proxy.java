package velrano.pluggable;

/**
 * Plug-side handle a request is addressed to or returned in
 * ({@link velrano.engine.Request#setProxy}, <code>getProxy()</code>): a plug, a simulated
 * entity, a monitor or history handle. Plugs live in the same process, so the handle is
 * the plug's own object.
 */
public interface Proxy {
}
