// Stand-in for Forge's event bus: it really dispatches. register(Class) takes the static
// @SubscribeEvent methods, register(Object) the instance ones (a class or object registered twice
// is ignored, as Forge does); addListener resolves the lambda's event type with typetools; post
// calls every listener whose event type the event is, from HIGHEST to LOWEST priority.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;

public final class BusBuilder {
    private BusBuilder() {}

    public static BusBuilder builder() { return new BusBuilder(); }

    public IEventBus build() { return new Bus(); }

    public record Listener(Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<Event> target,
                           String owner) {}

    public static final class Bus implements IEventBus {
        private final List<Listener> listeners = new ArrayList<>();
        private final Set<Object> registered = new HashSet<>();

        public List<Listener> listeners() { return List.copyOf(listeners); }

        @Override
        public synchronized void register(Object target) {
            if (!registered.add(target)) return;
            boolean statics = target instanceof Class<?>;
            Class<?> type = statics ? (Class<?>) target : target.getClass();
            // Only methods declared on this class are scanned, private ones included. Forge scans
            // the public methods, inherited ones too, so a non-public listener is registered here
            // but not under Forge.
            for (Method method : type.getDeclaredMethods()) {
                SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
                if (subscribe == null || Modifier.isStatic(method.getModifiers()) != statics) continue;
                if (method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                    throw new IllegalArgumentException("Bad @SubscribeEvent method " + method);
                }
                method.setAccessible(true);
                Object receiver = statics ? null : target;
                listeners.add(new Listener(method.getParameterTypes()[0], subscribe.priority(), subscribe.receiveCanceled(),
                        event -> invoke(method, receiver, event), type.getName() + "." + method.getName()));
            }
        }

        private static void invoke(Method method, Object receiver, Event event) {
            try {
                method.invoke(receiver, event);
            } catch (InvocationTargetException error) {
                if (error.getCause() instanceof RuntimeException runtime) throw runtime;
                if (error.getCause() instanceof Error fatal) throw fatal;
                throw new IllegalStateException(error.getCause());
            } catch (IllegalAccessException error) {
                throw new IllegalStateException(error);
            }
        }

        @Override
        public <T extends Event> void addListener(Consumer<T> consumer) {
            addListener(EventPriority.NORMAL, consumer);
        }

        @Override
        @SuppressWarnings("unchecked")
        public synchronized <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
            Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
            if (type == TypeResolver.Unknown.class) throw new IllegalArgumentException("Event type of " + consumer);
            listeners.add(new Listener(type, priority, false, (Consumer<Event>) consumer, consumer.getClass().getName()));
        }

        @Override
        public boolean post(Event event) {
            List<Listener> matching;
            synchronized (this) {
                matching = new ArrayList<>(listeners.stream().filter(l -> l.type().isInstance(event)).toList());
            }
            matching.sort(Comparator.comparing(Listener::priority));
            for (Listener listener : matching) {
                if (!event.isCanceled() || listener.receiveCanceled()) listener.target().accept(event);
            }
            return event.isCanceled();
        }
    }
}
