// Stand-in for DataFixerUpper's DataResult (not the real library): a decoded value or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;

public final class DataResult<R> {
    private final R value;
    private final String error;

    private DataResult(R value, String error) {
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null); }

    public static <R> DataResult<R> error(String message) { return new DataResult<>(null, message); }

    public boolean isSuccess() { return error == null; }

    public boolean isError() { return error != null; }

    public Optional<R> result() { return Optional.ofNullable(error == null ? value : null); }

    public Optional<String> errorMessage() { return Optional.ofNullable(error); }

    /**
     * An error here never carries a partial value, so this gives empty on error, while
     * DataFixerUpper can still return a partial result alongside the message.
     */
    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (error != null) onError.accept(error);
        return result();
    }

    public R getOrThrow() {
        if (error != null) throw new IllegalStateException(error);
        return value;
    }

    @Override
    public String toString() { return error == null ? "DataResult.Success[" + value + "]" : "DataResult.Error['" + error + "']"; }
}
