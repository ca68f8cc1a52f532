/*
 * Posts Runnables to an Android Handler while tracking each in a lock-guarded doubly linked list,
 * so a pending task can be cancelled by identity. Each task is wrapped in a TaskHandle that
 * reaches its Runnable and node only through weak references; when the handle runs, it unlinks its
 * node and then runs the task. cancel walks the list from the head sentinel, unlinks the matching
 * node and removes its handle from the Handler.
 */
package app.ui.scroll;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 延迟任务列表
 */
public class DelayedTaskQueue {

    /**
     * Every node shares this one lock, so append, remove and find on any node exclude each other.
     */
    public Lock lock = new ReentrantLock();
    /**
     * Head sentinel with a null runnable; tasks are linked after it, and its own handle is never
     * posted.
     */
    @VisibleForTesting
    public final TaskNode taskList = new TaskNode(lock, null);

    /**
     * Built with Handler's no-argument constructor, so it binds to the looper of the thread that
     * creates the queue, and tasks run on that thread.
     */
    public final CallbackHandler handler = new CallbackHandler();

    public final boolean post(@NonNull Runnable r) {
        return handler.post(wrapTask(r));
    }

    public final void cancel(Runnable r) {
        // find unlinks the most recent node holding this exact Runnable and returns its handle. If
        // the same Runnable was posted twice, one cancel removes only the later post, because
        // append inserts newest first.
        TaskHandle handle = taskList.find(r);
        if (handle != null) {
            handler.removeCallbacks(handle);
        }
    }

    public final TaskHandle wrapTask(@NonNull Runnable r) {
        // Run-time check, since the NonNull annotation is not enforced.
        if (r == null) {
            throw new NullPointerException("Runnable can't be null");
        }
        // Linked before posting, so a cancel arriving before the task runs can still find it.
        TaskNode node = new TaskNode(lock, r);
        taskList.append(node);
        // The Handler receives the handle, not the Runnable, so removeCallbacks must be given the
        // handle too.
        return node.handle;
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(wrapTask(r), delayMillis);
    }

    /**
     * 任务持有句柄
     */
    public static class TaskHandle implements Runnable {
        // 避免强持有
        public final WeakReference<Runnable> runnableRef;
        /**
         * Weak references keep a pending post from holding the node or task alive; the node,
         * reachable from the sentinel, holds the strong references.
         */
        public final WeakReference<TaskNode> nodeRef;

        public TaskHandle(WeakReference<Runnable> runnableRef, WeakReference<TaskNode> nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        @Override
        public void run() {
            Runnable r = runnableRef.get();
            TaskNode node = nodeRef.get();
            // Unlinking first means a running task is no longer found by cancel; removing an
            // already unlinked node changes nothing.
            if (node != null) {
                node.remove();
            }
            if (r != null) {
                r.run();
            }
        }
    }

    /**
     * 通过弱引用转发消息的 Handler
     */
    public static class CallbackHandler extends Handler {
        // 避免强持有其他对象
        public final WeakReference<Callback> callbackRef = null;

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Only messages sent without a Runnable reach here; posted tasks are run by Handler
            // itself.
            if (callbackRef == null) {
                return;
            }
            Callback callback = callbackRef.get();
            if (callback == null) {
                return;
            }
            callback.handleMessage(msg);
        }
    }

    /**
     * List node; all link changes happen under the shared lock.
     */
    public static class TaskNode {

        @NonNull
        public final Runnable runnable;
        // 自持句柄引用
        @NonNull
        public final TaskHandle handle;
        public @Nullable
        TaskNode next, prev;

        public @NonNull
        Lock lock;

        public TaskNode(@NonNull Lock lock, @NonNull Runnable runnable) {
            this.runnable = runnable;
            this.lock = lock;
            // The handle refers to this node weakly, while the node holds the handle strongly.
            this.handle = new TaskHandle(new WeakReference<>(runnable), new WeakReference<>(this));
        }

        /*
         * 移除节点
         * @return 返回节点自持的 handle
         */
        public TaskHandle remove() {
            // Joins the neighbours around this node and clears its links: for A, B, C, removing B
            // leaves A linked to C.
            lock.lock();
            try {
                if (this.prev != null) {
                    this.prev.next = this.next;
                }
                if (this.next != null) {
                    this.next.prev = this.prev;
                }
                this.prev = null;
                this.next = null;
                return this.handle;
            } finally {
                lock.unlock();
            }
        }

        /**
         * Inserts directly after this node: with S then A, appending B gives S, B, A.
         */
        public void append(@NonNull TaskNode node) {
            lock.lock();
            try {
                if (this.next != null) {
                    this.next.prev = node;
                }
                node.next = this.next;

                this.next = node;
                node.prev = this;
            } finally {
                lock.unlock();
            }
        }

        /**
         * 缺点：需遍历整个队列查询
         */
        @Nullable
        public TaskHandle find(Runnable r) {
            lock.lock();
            try {
                TaskNode temp = this.next;
                while (temp != null) {
                    // Identity comparison, so an equal but distinct Runnable is not matched.
                    if (temp.runnable == r) {
                        // remove takes the same lock again, which ReentrantLock allows for the
                        // holding thread.
                        return temp.remove();
                    }
                    temp = temp.next;
                }
                return null;
            } finally {
                lock.unlock();
            }
        }
    }
}
