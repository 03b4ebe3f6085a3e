/*
 * Undoable command with hooks for removal from the undo or redo stack.
 */
package com.lee.demo.interfaces;

public interface IUndoCommand {
	boolean canUndo();

	void undo();

	void onDeleteFromUndoStack();

	boolean canRedo();

	void redo();

	void onDeleteFromRedoStack();
}
