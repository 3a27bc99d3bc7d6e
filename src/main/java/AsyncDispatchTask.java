/**
 * When run, hands Dispatcher a new ScreenRefreshCallback with a null argument.
 */
final class AsyncDispatchTask implements Runnable
{
    AsyncDispatchTask(final Game owner) {
    }

    public final void run() {
        Dispatcher.dispatch(new ScreenRefreshCallback(this), null);
    }
}
