/*
 * Issues increasing message ids starting at 1, distinct across concurrent threads.
 */
package j2me.chat;

import java.util.concurrent.atomic.AtomicInteger;

public class MessageIdGenerator {

    private static AtomicInteger id = new AtomicInteger(0);

    public static int nextId()
    {
        return id.incrementAndGet();
    }
}
