package eu.welnovan.minecraft.pixelblocks.utils;

import java.util.List;
import java.util.function.ToDoubleFunction;

import org.jetbrains.annotations.NotNull;

/**
 * The least or greatest value of a property over a list, which must not be empty.
 */
public class MinMaxUtil {

    public static <T> double getMinProperty(@NotNull List<T> list, @NotNull ToDoubleFunction<T> property) {
        return list.stream().mapToDouble(property).min().orElseThrow();
    }

    public static <T> double getMaxProperty(@NotNull List<T> list, @NotNull ToDoubleFunction<T> property) {
        return list.stream().mapToDouble(property).max().orElseThrow();
    }
}
