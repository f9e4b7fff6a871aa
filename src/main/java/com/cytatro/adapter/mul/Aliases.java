package com.cytatro.adapter.mul;

import java.util.HashSet;
import java.util.Set;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

/**
 * Items give their layout, key, span and offsets under one of several names (getItemType or
 * getLayoutId, getLeft or getHorizontalMargin, ...). Each default asks the other names in turn;
 * while it does, the defaults of the same group answer nothing, so the asking stops at the
 * names the item really gives.
 */
final class Aliases {

    private static final ThreadLocal<Set<String>> RESOLVING = ThreadLocal.withInitial(HashSet::new);

    private Aliases() {
    }

    /** The first non-zero answer of the others; 0 when there is none. */
    static int firstInt(String group, IntSupplier... others) {
        Set<String> resolving = RESOLVING.get();
        if (!resolving.add(group)) {
            return 0;
        }
        try {
            for (IntSupplier other : others) {
                int value = other.getAsInt();
                if (value != 0) {
                    return value;
                }
            }
            return 0;
        } finally {
            resolving.remove(group);
        }
    }

    /** The first non-null answer of the others; null when there is none. */
    @SafeVarargs
    static <T> T first(String group, Supplier<T>... others) {
        Set<String> resolving = RESOLVING.get();
        if (!resolving.add(group)) {
            return null;
        }
        try {
            for (Supplier<T> other : others) {
                T value = other.get();
                if (value != null) {
                    return value;
                }
            }
            return null;
        } finally {
            resolving.remove(group);
        }
    }

    /** Runs the others once each, unless the group is already running. */
    static void run(String group, Runnable... others) {
        Set<String> resolving = RESOLVING.get();
        if (!resolving.add(group)) {
            return;
        }
        try {
            for (Runnable other : others) {
                other.run();
            }
        } finally {
            resolving.remove(group);
        }
    }
}
