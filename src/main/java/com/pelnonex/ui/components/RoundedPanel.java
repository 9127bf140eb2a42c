/*
 * Paints the panel's background as an anti-aliased rounded rectangle. The colour is the custom one
 * if set, otherwise the current theme's colour for the chosen style, and it is resolved again on
 * every paint.
 */
package com.pelnonex.ui.components;

import com.pelnonex.theme.Theme;
import com.pelnonex.theme.ThemeListener;
import com.pelnonex.theme.ThemeManager;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JPanel;

/**
 * Panneau "carte" aux coins arrondis + lissage.
 * Le fond est pris dans le theme courant, sauf si un fond personnalise est defini.
 */
public class RoundedPanel extends JPanel implements ThemeListener {

    public enum Style { SURFACE, SURFACE_SURELEVEE, ENTETE, TRANSPARENT }

    /**
     * Used as both arc width and arc height of the rounded rectangle, in pixels.
     */
    private final int rayon;
    private final Style style;
    private Color fondPersonnalise;

    public RoundedPanel(int rayon, Style style) {
        this.rayon = rayon;
        this.style = style;
        // Non-opaque so Swing does not fill the whole rectangle, leaving the area outside the
        // rounded corners showing the parent.
        setOpaque(false);
    }

    /**
     * A non-null colour overrides the style; passing null returns to the theme colour.
     */
    public void setFondPersonnalise(Color couleur) {
        this.fondPersonnalise = couleur;
        repaint();
    }

    @Override
    public void onThemeChange(Theme t) { repaint(); }

    private Color couleurFond() {
        if (fondPersonnalise != null) return fondPersonnalise;
        Theme t = ThemeManager.getThemeCourant();
        switch (style) {
            case SURFACE:           return t.surface;
            case SURFACE_SURELEVEE: return t.surfaceSurelevee;
            case ENTETE:            return t.fondEntete;
            // TRANSPARENT yields null, so paintComponent draws no background at all.
            default:                return null;
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        Color fond = couleurFond();
        if (fond != null) {
            // Draws on a copy so the anti-aliasing hint and colour do not leak into the shared
            // Graphics.
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(fond);
            g2.fill(new RoundRectangle2D.Float(0, 0, getWidth(), getHeight(), rayon, rayon));
            g2.dispose();
        }
        // Runs after the fill; being non-opaque, the panel's own painting does not cover the
        // rounded background.
        super.paintComponent(g);
    }
}
