/*
 * Filter that rejects every lifecycle event: accept ignores its argument and always returns false.
 */
package unnamed;

class DenyAllFilter implements Filter {
    @Override
    public boolean accept(final LifecycleEvent event) {
        return false;
    }
}
