/*
 * Bounded frame queue between a producer calling input and a consumer calling output, built from
 * preallocated nodes that move between a queue and a free list. The queue is doubly linked from
 * nodeHeader, the newest frame, to nodeTarget, the oldest, and output takes from nodeTarget, so
 * frames leave in arrival order. When every node is queued, input drops the oldest frame to make
 * room, so the queue never outgrows the node count. Every list change holds one lock, and the
 * metadata getters describe the frame that output most recently returned.
 */
package com.drarilin.forcexlive.streamer;

public class YuvBufferManager {
    protected final String TAG = this.getClass().getSimpleName();

    private YuvNode nodeHeader;
    private YuvNode nodeTarget;
    private YuvNode nodeUnused;
    private final Object lock = new Object();
    private int count = 0;
    /**
     * Default node count: with 2, a third input before any output discards the first frame.
     */
    private static final int MAX_SIZE = 2;

    class YuvNode {
        public byte[] frame;
        public int facing;
        public int width;
        public int height;
        public long timestamp;
        public YuvNode previous;
        public YuvNode next;

    }

    public YuvBufferManager(int width, int height) {
        this(width, height, MAX_SIZE);
    }

    /**
     * Each node's buffer holds width*height*3/2 bytes, the size of a 4:2:0 YUV frame; for 640x480
     * that is 460800. New nodes are pushed onto the front of the free list using next links only.
     */
    public YuvBufferManager(int width, int height, int nodeCount) {
        for (int i = 0; i < nodeCount; i++) {
            YuvNode node = new YuvNode();
            node.frame = new byte[width * height * 3 / 2];
            node.width = width;
            node.height = height;
            node.previous = null;
            node.next = null;
            if (nodeUnused == null) {
                nodeUnused = node;
            } else {
                YuvNode nodeF = nodeUnused;
                nodeUnused = node;
                nodeUnused.next = nodeF;
            }
        }
    }

    public int input(int facing, byte[] frame, int width, int height, long timestamp) {
        synchronized (lock) {
            int code = 0;
            if (nodeUnused == null) {
                // No free node left: drop the oldest queued frame and reuse its node
                nodeUnused = nodeTarget;
                nodeTarget = nodeTarget.previous;
                if (nodeTarget == null) {
                    nodeHeader = null;
                } else {
                    nodeTarget.next = null;
                }
                nodeUnused.previous = null;
                nodeUnused.next = null;
                count--;

            }
            YuvNode node = nodeUnused;
            nodeUnused = nodeUnused.next;
            node.previous = null;
            node.next = null;
            // A node is reallocated only when the new frame is larger in either dimension; for
            // example, 1280x720 arriving at a 640x480 node gets a fresh 1382400-byte array, while
            // smaller frames reuse the bigger buffer.
            if (node.width < width || node.height < height) {
                node.frame = new byte[width * height * 3 / 2];
            }
            node.facing = facing;
            node.width = width;
            node.height = height;
            node.timestamp = timestamp;
            // The source array must hold at least width*height*3/2 bytes, or arraycopy throws.
            System.arraycopy(frame, 0, node.frame, 0, width * height * 3 / 2);

            // New frames go to the head, and on an empty queue the node is both head and tail.
            if (nodeHeader == null) {
                nodeTarget = node;
                nodeHeader = node;
            } else {
                nodeHeader.previous = node;
                node.next = nodeHeader;
                nodeHeader = node;
            }
            count++;
            return code;
        }
    }

    private int facing;
    private int width;
    private int height;
    private long timestamp;

    /**
     * Returns false for a null array or an empty queue; otherwise the caller's array must be large
     * enough for the stored frame.
     */
    public boolean output(byte[] frame) {
        if (frame == null) {
            return false;
        }
        synchronized (lock) {
            if (nodeTarget == null) {
                return false;
            }
            YuvNode node = nodeTarget;
            System.arraycopy(node.frame, 0, frame, 0, node.width * node.height * 3 / 2);
            // Saved so the getters describe the frame just copied out.
            facing = node.facing;
            width = node.width;
            height = node.height;
            timestamp = node.timestamp;
            nodeTarget = nodeTarget.previous;
            if (nodeTarget == null) {
                nodeHeader = null;
            } else {
                nodeTarget.next = null;
            }
            node.previous = null;
            node.next = null;
            // The emptied node goes back to the front of the free list, ready for the next input.
            if (nodeUnused == null) {
                nodeUnused = node;
            } else {
                nodeUnused.previous = node;
                node.next = nodeUnused;
                nodeUnused = node;
            }
            count--;
            return true;
        }
    }

    /**
     * Moves every queued node back to the free list while keeping its buffer, bringing count back
     * to zero.
     */
    public void clear() {
        synchronized (lock) {
            while (nodeTarget != null) {
                YuvNode node = nodeTarget;
                nodeTarget = nodeTarget.previous;
                if (nodeTarget == null) {
                    nodeHeader = null;
                } else {
                    nodeTarget.next = null;
                }

                node.previous = null;
                node.next = null;
                if (nodeUnused == null) {
                    nodeUnused = node;
                } else {
                    nodeUnused.previous = node;
                    node.next = nodeUnused;
                    nodeUnused = node;
                }

                count--;
            }
        }
    }

    public int getFacing() {
        return facing;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getCount() {
        return count;
    }
}
