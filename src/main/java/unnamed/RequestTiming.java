package unnamed;

/**
 * Handed out by HttpClient to its request tasks; holds nothing yet.
 */
final class RequestTiming {
}
