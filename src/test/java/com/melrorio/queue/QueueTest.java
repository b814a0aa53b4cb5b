/*
 * Tests Queue in two ways. The first captures what TestQueue.main prints by swapping System.out
 * for a UTF-8 buffer and restoring it in finally. The second drives a queue directly: dequeue on
 * an empty queue gives null, items come out first-in first-out, and getSize tracks refills.
 */
package com.melrorio.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class QueueTest {
    @Test
    public void testQueueProgramPrintsTheDrainedLevelsInOrder() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Autoflush is on, so everything main prints is in the buffer before it is compared.
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try {
            TestQueue.main(new String[0]);
        } finally {
            // Restored in finally, so a failing main does not leave System.out captured for later
            // tests.
            System.setOut(out);
        }
        assertEquals("0  10  0  0  ", buf.toString("UTF-8"));
    }

    @Test
    public void anEmptyQueueGivesNullAndRefillsAfterDraining() {
        Queue<String> q = new Queue<String>();
        // An empty queue returns null from dequeue instead of throwing, both when new and after it
        // has been drained.
        assertNull(q.dequeue());
        q.enqueue("a");
        assertEquals("a", q.dequeue());
        assertNull(q.dequeue());
        q.enqueue("b");
        q.enqueue("c");
        assertEquals(2, q.getSize());
        assertEquals("b", q.dequeue());
        assertEquals(1, q.getSize());
    }
}
