/*
 * Screen rectangle for one annotation, given by its start and end corners and the AnnotationBean
 * it belongs to, plus offsets and a click point that callers set directly.
 */
package com.bellalia.androideda.entity;

public class AnnBlock {
    public float startX;
    public float startY;
    public float endX;
    public float endY;
    public AnnotationBean ann;
    /**
     * The three offsets start at 0 and change only by direct assignment; no method here updates
     * them.
     */
    public int pdfOffset = 0;
    public int musicOffset = 0;
    public int cardOffset = 0;
    public float clickX;
    public float clickY;
    public int offsetX;
    public int offsetY;

    /**
     * Prints only ann and the four corners; offsets and click point are left out.
     */
    @Override
    public String toString() {
        return "AnnBlock{" +
                "ann=" + ann +
                ", startX=" + startX +
                ", startY=" + startY +
                ", endX=" + endX +
                ", endY=" + endY +
                '}';
    }

    public AnnBlock() {

    }


    public AnnBlock(float startX, float startY, float endX, float endY, AnnotationBean ann) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.ann = ann;
    }

    /**
     * Replaces all four corner coordinates at once; ann, offsets and click point keep their
     * values.
     */
    public void upDataBlock(float psX, float psY, float peX, float peY) {
        this.startX = psX;
        this.startY = psY;
        this.endX = peX;
        this.endY = peY;
    }

}
