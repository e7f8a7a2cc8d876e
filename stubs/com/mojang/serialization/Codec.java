// Stand-in for DataFixerUpper's Codec: really encodes and decodes through a DynamicOps, for the
// codec forms this mod uses.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    Codec<String> STRING = of(DynamicOps::createString, DynamicOps::getStringValue);
    Codec<Integer> INT = of(DynamicOps::createInt, Codec::intValue);

    private static <T> DataResult<Integer> intValue(DynamicOps<T> ops, T input) {
        return ops.getNumberValue(input).map(Number::intValue);
    }

    /** Builds a codec from one encoder and one decoder that work for any DynamicOps. */
    private static <A> Codec<A> of(Encode<A> encoder, Decode<A> decoder) {
        return new Codec<>() {
            @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
                return DataResult.success(encoder.apply(ops, input));
            }

            @Override public <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return decoder.apply(ops, input); }
        };
    }

    interface Encode<A> { <T> T apply(DynamicOps<T> ops, A input); }

    interface Decode<A> { <T> DataResult<A> apply(DynamicOps<T> ops, T input); }

    static Codec<Integer> intRange(int min, int max) {
        // Only decoding checks the range here, while DataFixerUpper's intRange checks when
        // encoding too, so an out-of-range value encodes without error.
        return INT.comapFlatMap(value -> value >= min && value <= max ? DataResult.success(value)
                : DataResult.error(() -> "Value " + value + " outside of range [" + min + ":" + max + "]"), value -> value);
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S input) {
                return self.encodeStart(ops, from.apply(input));
            }

            @Override public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
                return self.parse(ops, input).flatMap(value -> to.apply(value).map(result -> (S) result));
            }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override public <T> DataResult<A> decode(DynamicOps<T> ops, T input) {
                return ops.get(input, name).flatMap(value -> self.parse(ops, value));
            }

            @Override public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return self.encodeStart(ops, input).flatMap(value -> ops.mergeToMap(prefix, ops.createString(name), value));
            }
        };
    }

    /** As in DataFixerUpper of this era, a missing or unreadable value decodes to empty. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, T input) {
                return DataResult.success(ops.get(input, name).flatMap(value -> self.parse(ops, value)).result());
            }

            @Override public <T> DataResult<T> encode(Optional<A> input, DynamicOps<T> ops, T prefix) {
                return input.isEmpty() ? DataResult.success(prefix) : self.fieldOf(name).encode(input.get(), ops, prefix);
            }
        };
    }
}
