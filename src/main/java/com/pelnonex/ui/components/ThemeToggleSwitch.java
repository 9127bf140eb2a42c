/*
 * Draws a pill-shaped light/dark switch that calls ThemeManager.basculer on click. Its constructor
 * registers it with ThemeManager, so onThemeChange repaints it whenever the global theme changes.
 * Each paint reads the current theme and draws, in order, the track, its border, a white knob on
 * the side matching the theme, and an icon centred on the knob.
 */
package com.pelnonex.ui.components;

import com.pelnonex.theme.Theme;
import com.pelnonex.theme.ThemeListener;
import com.pelnonex.theme.ThemeManager;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;

/** Bouton pilule pour basculer clair/sombre. Reste synchronise avec le theme global. */
public class ThemeToggleSwitch extends JComponent implements ThemeListener {

    /**
     * Painting uses these constants rather than getWidth/getHeight, so any space beyond 64x30
     * stays unpainted.
     */
    private static final int LARGEUR = 64;
    private static final int HAUTEUR = 30;

    public ThemeToggleSwitch() {
        setPreferredSize(new Dimension(LARGEUR, HAUTEUR));
        setCursor(new Cursor(Cursor.HAND_CURSOR));
        setToolTipText("Basculer entre theme clair et sombre");
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                ThemeManager.basculer();
            }
        });
        ThemeManager.enregistrer(this);
    }

    @Override
    public void onThemeChange(Theme t) { repaint(); }

    @Override
    protected void paintComponent(Graphics g) {
        Theme t = ThemeManager.getThemeCourant();
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        boolean sombre = t.sombre;
        Color piste = sombre ? new Color(0x3B4152) : new Color(0xFFC94A);
        g2.setColor(piste);
        // Width and height minus one keep the border stroke inside the bounds; an arc equal to the
        // height makes both ends full semicircles.
        g2.fill(new RoundRectangle2D.Float(0, 0, LARGEUR - 1, HAUTEUR - 1, HAUTEUR, HAUTEUR));
        g2.setColor(t.bordure);
        g2.draw(new RoundRectangle2D.Float(0, 0, LARGEUR - 1, HAUTEUR - 1, HAUTEUR, HAUTEUR));

        int diametre = HAUTEUR - 6;
        // With diameter 30-6=24, dark gives x=64-24-3=37 and light gives x=3, leaving a 3-pixel
        // margin on each side.
        int x = sombre ? LARGEUR - diametre - 3 : 3;
        int y = 3;
        g2.setColor(Color.WHITE);
        g2.fill(new Ellipse2D.Float(x, y, diametre, diametre));

        g2.setFont(getFont().deriveFont(Font.PLAIN, 13f));
        FontMetrics fm = g2.getFontMetrics();
        String icone = sombre ? "☽" : "☀";
        g2.setColor(sombre ? Color.WHITE : new Color(0x8A5A00));
        int ix = x + (diametre - fm.stringWidth(icone)) / 2;
        // Places the baseline (diameter + ascent - descent)/2 below the knob top, which centres
        // the glyph vertically; the -1 nudges it up a pixel.
        int iy = y + (diametre + fm.getAscent() - fm.getDescent()) / 2 - 1;
        g2.drawString(icone, ix, iy);
        g2.dispose();
    }
}
