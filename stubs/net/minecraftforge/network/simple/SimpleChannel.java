// Stand-in for Forge's SimpleChannel: records the registered messages and what is sent, and runs a
// message through its registered codec and handler the way the host delivers it.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final ResourceLocation name;
    private final Supplier<String> version;
    private final Predicate<String> clientAccepted, serverAccepted;
    private final List<Message<?>> messages = new ArrayList<>();
    private final List<Sent> sent = new ArrayList<>();

    /** Host side: one registered message. */
    public record Message<MSG>(int index, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder,
                               Function<FriendlyByteBuf, MSG> decoder,
                               BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler,
                               Optional<NetworkDirection> direction) {}

    /** Host side: one send; target is null for sendToServer. */
    public record Sent(PacketDistributor.PacketTarget target, Object message) {}

    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepted,
                         Predicate<String> serverAccepted) {
        this.name = name;
        this.version = version;
        this.clientAccepted = clientAccepted;
        this.serverAccepted = serverAccepted;
    }

    public <MSG> void registerMessage(int index, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder,
                                      Function<FriendlyByteBuf, MSG> decoder,
                                      BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler,
                                      Optional<NetworkDirection> direction) {
        for (Message<?> m : messages) {
            if (m.index() == index || m.type() == type) throw new IllegalArgumentException("Duplicate message " + index + " on " + name);
        }
        messages.add(new Message<>(index, type, encoder, decoder, handler, direction));
    }

    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        sent.add(new Sent(target, message));
    }

    public <MSG> void sendToServer(MSG message) {
        sent.add(new Sent(null, message));
    }

    /** Host side: the version this side reports to its peer. */
    public String version() { return version.get(); }

    /** Host side: whether this side accepts the version its peer reported. */
    public boolean acceptsPeer(boolean onServer, String peerVersion) {
        return (onServer ? serverAccepted : clientAccepted).test(peerVersion);
    }

    /** Host side: registered messages in registration order. */
    public List<Message<?>> messages() { return List.copyOf(messages); }

    /** Host side: messages sent so far, oldest first. */
    public List<Sent> sent() { return sent; }

    /** Host side: the wire form of a message, its index as a VarInt, then its encoder's bytes. */
    @SuppressWarnings("unchecked")
    public <MSG> FriendlyByteBuf encode(MSG message) {
        Message<MSG> m = (Message<MSG>) find(r -> r.type() == message.getClass());
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        buffer.m_130130_(m.index());
        m.encoder().accept(message, buffer);
        return buffer;
    }

    /** Host side: decodes a wire message and hands it to its handler, as the host's receiver does. */
    @SuppressWarnings("unchecked")
    public Object receive(FriendlyByteBuf buffer, NetworkEvent.Context context) {
        int index = buffer.m_130242_();
        Message<Object> m = (Message<Object>) find(r -> r.index() == index);
        if (m.direction().isPresent() && m.direction().get() != context.getDirection())
            throw new IllegalStateException("Message " + index + " on " + name + " received in the wrong direction");
        Object message = m.decoder().apply(buffer);
        m.handler().accept(message, () -> context);
        return message;
    }

    private Message<?> find(Predicate<Message<?>> test) {
        return messages.stream().filter(test).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unregistered message on " + name));
    }
}
