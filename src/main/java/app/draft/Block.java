/*
 * Common contract for draft blocks: each one reports an integer index.
 */
package app.draft;

public interface Block {
    int getIndex();
}
