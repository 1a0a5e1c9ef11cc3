package unnamed;

/**
 * Responsible for filtering Analytics events.
 */
interface Filter {

    /**
     * @param event the event to check
     * @return whether {@code event} matches this filter
     */
    boolean accept(LifecycleEvent event);
}
