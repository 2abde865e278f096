package copy;

public final class ArrayCopy {
    private ArrayCopy() {
    }

    /**
     * Copies source[startIndex, endIndex) into destination from destinationOffset on.
     */
    public static void copyRange(byte[] source, byte[] destination, int destinationOffset, int startIndex, int endIndex) {
        System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
    }
}
