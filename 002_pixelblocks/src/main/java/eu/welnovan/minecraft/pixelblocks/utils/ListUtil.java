package eu.welnovan.minecraft.pixelblocks.utils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ListUtil {

    /**
     * Cuts the list into that many consecutive parts of near-equal size, fewer when the list is
     * shorter, keeping the order. The parts are copies, so later changes to the list do not reach
     * them.
     */
    public static <T> @NotNull List<List<T>> splitListInParts(int parts, @NotNull List<T> list) {
        int count = Math.min(parts, list.size());
        List<List<T>> result = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            result.add(new ArrayList<>(list.subList(i * list.size() / count, (i + 1) * list.size() / count)));
        }
        return result;
    }
}
