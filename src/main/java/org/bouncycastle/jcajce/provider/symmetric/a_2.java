package org.bouncycastle.jcajce.provider.symmetric;

/** Shrunk helper; here the reader SDK's task kinds and task-manager states, 1-based. */
public final class a_2 {
    public static int[] _values() {
        return new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
    }

    public static int[] _values$1() {
        return new int[]{1, 2, 3, 4, 5, 6, 7, 8};
    }

    /** Name of a task priority: 1 reset, 3 write. */
    public static String h(int priority) {
        if (priority == 1) {
            return "Reset";
        }
        if (priority == 3) {
            return "Write";
        }
        return "Unknown";
    }
}
