// Stand-in for the Bukkit API (no registry serves it): only the members that Lobbys and the stand-in server call.
package org.bukkit.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The handlers of one event class, kept in the order of their priority. */
public class HandlerList {

	private static class Registered {
		final Listener listener;
		final Method method;
		final EventHandler handler;

		Registered(Listener listener, Method method, EventHandler handler) {
			this.listener = listener;
			this.method = method;
			this.handler = handler;
		}
	}

	private final List<Registered> handlers = new ArrayList<Registered>();

	public void register(Listener listener, Method method, EventHandler handler) {
		handlers.add(new Registered(listener, method, handler));
		handlers.sort(Comparator.comparingInt(r -> r.handler.priority().ordinal()));
	}

	/** A handler that ignores cancelled events is skipped once a handler before it cancelled the event. */
	public void call(Event event) {
		for (Registered r : handlers) {
			if (r.handler.ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled())
				continue;
			try {
				r.method.invoke(r.listener, event);
			} catch (InvocationTargetException e) {
				System.out.println("[SEVERE] Could not pass event " + event.getClass().getSimpleName() + " to " + r.listener.getClass().getName());
				e.getCause().printStackTrace();
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
