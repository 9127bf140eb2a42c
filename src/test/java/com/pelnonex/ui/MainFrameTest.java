/*
 * Runs the application as main builds it and plays it through the components a player sees. Each
 * test starts main and picks the showing MainFrame. Buttons and labels are then found by walking
 * the component tree and keeping only showing components, so lookups match the current screen. All
 * component access goes through surEdt, which runs work on the Swing event thread and waits for
 * it. Clicks are queued with invokeLater, so when a click opens a modal dialog, repondre can still
 * answer it from the test thread. Card colours are read by painting a card into an image, and the
 * engine is read by reflection from the private moteur field.
 */
package com.pelnonex.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.pelnonex.game.GameEngine;
import com.pelnonex.model.Board;
import com.pelnonex.model.Card;
import com.pelnonex.model.GamePhase;
import com.pelnonex.model.Team;
import com.pelnonex.theme.Theme;
import com.pelnonex.theme.ThemeManager;
import com.pelnonex.ui.components.CardButton;
import com.pelnonex.ui.components.PillButton;
import com.pelnonex.ui.components.ThemeToggleSwitch;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** La fenetre telle que main la construit, jouee comme un joueur la joue (sous Xvfb). */
class MainFrameTest {

    private MainFrame fenetre;

    @BeforeEach
    void lancer() throws Exception {
        // main only queues its work with invokeLater. The surEdt call below is queued after it on
        // the same event thread, so the frame already exists and is visible when it is searched.
        MainFrame.main(new String[0]);
        fenetre = surEdt(() -> {
            for (Frame f : Frame.getFrames()) {
                // Frames from earlier tests have been disposed and no longer show, so the
                // isShowing check picks the one just created.
                if (f instanceof MainFrame && f.isShowing()) {
                    return (MainFrame) f;
                }
            }
            return null;
        });
    }

    @AfterEach
    void fermer() throws Exception {
        surEdt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
            // The theme is set through static ThemeManager calls and would carry over to the next
            // test. Restoring the light theme matters because basculerTheme toggles the theme
            // rather than setting it.
            ThemeManager.appliquer(Theme.CLAIR);
            return null;
        });
    }

    @Test
    void ecranDeDepartPuisPlateauDeVingtCinqMots() throws Exception {
        String texte = texteAffiche();
        assertTrue(texte.contains("Qui commence ?"), texte);
        assertEquals(1, surEdt(() -> affiches(ThemeToggleSwitch.class).size()));
        // bouton throws AssertionError when no showing button has that text, so these two calls
        // only check that the buttons are present.
        bouton("Rouge commence");
        bouton("Aleatoire");

        cliquer(bouton("Bleu commence"));

        // Only the game screen is showing now. affiches drops the hidden start screen's components
        // and counts the 25 showing card buttons.
        assertEquals(25, affiches(CardButton.class).size());
        Board plateau = moteur().getPlateau();
        assertEquals(25, plateau.getCartes().stream().map(Card::getMot).distinct().count());
        assertEquals(Team.BLEU, moteur().getEquipeCourante());
        texte = texteAffiche();
        assertTrue(texte.contains("Au tour de : EQUIPE BLEUE"), texte);
        assertTrue(texte.contains("En attente de l'indice de l'espion..."), texte);
        assertFalse(texte.contains("Qui commence ?"));
    }

    @Test
    void vueEspionConfirmeeMontreLesCouleursEtVueEnqueteurLesCache() throws Exception {
        cliquer(bouton("Rouge commence"));
        Theme t = ThemeManager.getThemeCourant();

        cliquer(bouton("Vue Espion"));
        // Declining the confirmation keeps the investigator view, so the first card still shows
        // the plain face colour. The message names the spy of the current team.
        assertTrue(repondre(JOptionPane.NO_OPTION).contains("l'espion de l'equipe rouge"));
        assertEquals(t.carteFace, couleurAffichee(0));

        cliquer(bouton("Vue Espion"));
        repondre(JOptionPane.YES_OPTION);
        Board plateau = moteur().getPlateau();
        for (int i = 0; i < Board.NOMBRE_CARTES; i++) {
            Team equipe = plateau.getCarte(i).getEquipeSecrete();
            // Expected colour for each secret team in spy view: light red, light blue, light
            // neutral, and the assassin colour for anything else.
            Color attendue = equipe == Team.ROUGE ? t.rougeClair : equipe == Team.BLEU ? t.bleuClair
                    : equipe == Team.NEUTRE ? t.neutreClair : t.assassin;
            assertEquals(attendue, couleurAffichee(i), "carte " + i);
        }
        // The clue button is found only in spy view.
        bouton("Donner l'indice");

        cliquer(bouton("Vue Enqueteur"));
        assertEquals(t.carteFace, couleurAffichee(0));
        // Back in investigator view the spy button is offered again, which shows that the view
        // really switched.
        bouton("Vue Espion");
    }

    @Test
    void indiceVideRefuseEtIndiceDonneAffiche() throws Exception {
        cliquer(bouton("Rouge commence"));
        passerEnVueEspion();

        cliquer(bouton("Donner l'indice"));
        // repondre returns the title, then " : ", then the message, so startsWith checks the
        // dialog title. The refused clue leaves the phase and the clue unchanged.
        assertTrue(repondre(JOptionPane.OK_OPTION).startsWith("Indice manquant"));
        assertEquals(GamePhase.ATTENTE_INDICE, moteur().getPhase());
        assertNull(moteur().getIndiceCourant());

        donnerIndice("animal", 2);
        String texte = texteAffiche();
        assertTrue(texte.contains("Indice : \"ANIMAL\"  (2)"), texte);
        // A clue for 2 allows 2 + 1 = 3 guesses.
        assertTrue(texte.contains("Devinettes restantes : 3"), texte);
        // La vue revient d'elle-meme aux enqueteurs : les cartes se devinent.
        bouton("Vue Espion");
        // Only the spy button is offered now, so the bar went back to the investigator view by
        // itself. The hidden red card can be clicked.
        assertTrue(carte(indexDe(Team.ROUGE)).isEnabled());
    }

    @Test
    void devinerReveleLaCarteEtLeTourPasseApresNPlusUnOuUneErreur() throws Exception {
        cliquer(bouton("Rouge commence"));
        passerEnVueEspion();
        donnerIndice("mer", 1);

        int rouge = indexDe(Team.ROUGE);
        cliquer(carte(rouge));
        // A revealed card shows the full team colour, not the light spy shade, and can no longer
        // be clicked.
        assertEquals(ThemeManager.getThemeCourant().rouge, couleurAffichee(rouge));
        assertFalse(carte(rouge).isEnabled());
        assertTrue(texteAffiche().contains("Devinettes restantes : 1"));
        // The second correct guess uses the last of 1 + 1 guesses, so the turn goes to Blue.
        cliquer(carte(indexDe(Team.ROUGE)));
        assertTrue(texteAffiche().contains("Au tour de : EQUIPE BLEUE"));

        passerEnVueEspion();
        donnerIndice("terre", 3);
        // Blue picks a neutral card, which hands the turn back to Red with no clue pending.
        cliquer(carte(indexDe(Team.NEUTRE)));
        assertEquals(Team.ROUGE, moteur().getEquipeCourante());
        assertTrue(texteAffiche().contains("En attente de l'indice de l'espion..."));
    }

    @Test
    void passerLeTourApresUnIndiceIllimite() throws Exception {
        cliquer(bouton("Bleu commence"));
        passerEnVueEspion();
        donnerIndice("ciel", 0);
        String texte = texteAffiche();
        // A clue of 0 is shown with the infinity sign, and the remaining guesses read as
        // unlimited.
        assertTrue(texte.contains("(\u221e)") && texte.contains("Devinettes restantes : illimite"), texte);

        cliquer(bouton("Passer le tour"));

        assertEquals(Team.ROUGE, moteur().getEquipeCourante());
        assertTrue(texteAffiche().contains("Au tour de : EQUIPE ROUGE"));
    }

    @Test
    void nouvellePartieEtMenu() throws Exception {
        cliquer(bouton("Bleu commence"));
        passerEnVueEspion();
        donnerIndice("feu", 1);
        cliquer(carte(indexDe(Team.BLEU)));
        Board ancien = moteur().getPlateau();

        cliquer(bouton("Nouvelle partie"));

        // A new game builds a new board, keeps Blue as the team chosen last, and starts with every
        // card hidden.
        assertNotSame(ancien, moteur().getPlateau());
        assertEquals(Team.BLEU, moteur().getEquipeCourante());
        assertEquals(GamePhase.ATTENTE_INDICE, moteur().getPhase());
        assertTrue(moteur().getPlateau().getCartes().stream().noneMatch(Card::isRevelee));

        cliquer(bouton("Menu"));
        assertTrue(texteAffiche().contains("Qui commence ?"));
        // The menu shows the start screen again, so no card button is showing.
        assertTrue(surEdt(() -> affiches(CardButton.class).isEmpty()));

        cliquer(bouton("Aleatoire"));
        Team equipe = moteur().getEquipeCourante();
        // The random choice is checked only against whichever playable team it gave, since the
        // draw is not seeded here.
        assertTrue(equipe.estEquipeJouable());
        assertTrue(texteAffiche().contains("Au tour de : " + equipe.getLibelleComplet().toUpperCase()));
    }

    @Test
    void leThemeSombreTourneToutLaFenetre() throws Exception {
        basculerTheme();
        assertTrue(ThemeManager.estSombre());
        // The content pane background carries the theme on the start screen.
        assertEquals(Theme.SOMBRE.fondFenetre, surEdt(() -> fenetre.getContentPane().getBackground()));
        JLabel labelTheme = surEdt(() -> affiches(JLabel.class).stream()
                .filter(l -> "Theme sombre".equals(l.getText())).findFirst().get());
        // The same label object is checked again after switching back below, which shows it is
        // recoloured in place and not rebuilt.
        assertEquals(Theme.SOMBRE.textePrincipal.getRGB(), labelTheme.getForeground().getRGB());

        cliquer(bouton("Rouge commence"));
        assertEquals(Theme.SOMBRE.carteFace, couleurAffichee(0));
        basculerTheme();
        // Switching back to light while a game is shown repaints the cards with the light face
        // colour.
        assertEquals(Theme.CLAIR.carteFace, couleurAffichee(0));
        assertEquals(Theme.CLAIR.textePrincipal.getRGB(), labelTheme.getForeground().getRGB());
    }

    @Test
    void finDePartieParLAssassinAnnonceLeVainqueur() throws Exception {
        cliquer(bouton("Rouge commence"));
        passerEnVueEspion();
        donnerIndice("ombre", 2);
        int assassin = indexDe(Team.ASSASSIN);

        cliquer(carte(assassin));

        // Red hit the assassin, so the notice names Blue as winner. OK dismisses it.
        assertTrue(repondre(JOptionPane.OK_OPTION).contains("Equipe Bleue gagne !"));
        assertEquals(ThemeManager.getThemeCourant().assassin, couleurAffichee(assassin));
        String texte = texteAffiche();
        // After the end there is no clue text, no waiting text and no pass button, and every card
        // is disabled.
        assertFalse(texte.contains("Indice :") || texte.contains("En attente"), texte);
        assertTrue(surEdt(() -> affiches(PillButton.class).stream()
                .noneMatch(b -> "Passer le tour".equals(b.getText()))));
        assertTrue(surEdt(() -> affiches(CardButton.class).stream().noneMatch(Component::isEnabled)));
        cliquer(bouton("Nouvelle partie"));
        assertEquals(GamePhase.ATTENTE_INDICE, moteur().getPhase());
    }

    // ------------------------------------------------------------------

    private void passerEnVueEspion() throws Exception {
        cliquer(bouton("Vue Espion"));
        repondre(JOptionPane.YES_OPTION);
    }

    private void donnerIndice(String mot, int nombre) throws Exception {
        surEdt(() -> {
            // The exact-class filter skips JTextField subclasses, such as the JFormattedTextField
            // inside a spinner's editor.
            affiches(JTextField.class).stream().filter(c -> c.getClass() == JTextField.class)
                    .findFirst().get().setText(mot);
            // The first showing spinner holds the number of cards for the clue.
            affiches(JSpinner.class).get(0).setValue(nombre);
            return null;
        });
        cliquer(bouton("Donner l'indice"));
    }

    /** Clic sur l'interrupteur visible, comme un clic de souris. */
    private void basculerTheme() throws Exception {
        surEdt(() -> {
            ThemeToggleSwitch bascule = affiches(ThemeToggleSwitch.class).get(0);
            // Sends a click at (5, 5), inside the switch, to its mouse listeners, so the toggle
            // runs the same path a real click does.
            bascule.dispatchEvent(new MouseEvent(bascule, MouseEvent.MOUSE_CLICKED,
                    System.currentTimeMillis(), 0, 5, 5, 1, false));
            return null;
        });
    }

    private GameEngine moteur() throws Exception {
        Field champ = MainFrame.class.getDeclaredField("moteur");
        champ.setAccessible(true);
        // The result stays null until a team has been chosen on the start screen.
        return (GameEngine) champ.get(fenetre);
    }

    /** Premiere carte non revelee de l'equipe donnee. */
    private int indexDe(Team equipe) throws Exception {
        Board plateau = moteur().getPlateau();
        for (int i = 0; i < Board.NOMBRE_CARTES; i++) {
            Card c = plateau.getCarte(i);
            if (c.getEquipeSecrete() == equipe && !c.isRevelee()) {
                return i;
            }
        }
        return fail("aucune carte " + equipe);
    }

    private CardButton carte(int index) throws Exception {
        // The tests take a card's position among the showing card buttons as its board index.
        return surEdt(() -> affiches(CardButton.class).get(index));
    }

    /** Couleur du fond de la carte, lue sur son rendu, sous la bande et hors du mot. */
    private Color couleurAffichee(int index) throws Exception {
        CardButton carte = carte(index);
        return surEdt(() -> {
            // The card is painted off screen at its current size, so the pixel read reflects the
            // colours the theme has at this moment.
            BufferedImage image = new BufferedImage(carte.getWidth(), carte.getHeight(),
                    BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            carte.paint(g);
            g.dispose();
            return new Color(image.getRGB(6, carte.getHeight() - 14));
        });
    }

    private PillButton bouton(String texte) throws Exception {
        return surEdt(() -> affiches(PillButton.class).stream()
                .filter(b -> texte.equals(b.getText())).findFirst()
                .orElseThrow(() -> new AssertionError("bouton absent : " + texte)));
    }

    private String texteAffiche() throws Exception {
        return surEdt(() -> affiches(JLabel.class).stream().map(JLabel::getText)
                .collect(Collectors.joining("\n")));
    }

    /** Les composants du type donne visibles a l'ecran, dans l'ordre de la fenetre. */
    private <T extends Component> List<T> affiches(Class<T> type) {
        List<T> resultat = new ArrayList<>();
        chercher(fenetre, type, resultat);
        // Filtering after the walk removes components of the hidden screen, such as the start
        // screen while a game is showing.
        resultat.removeIf(c -> !c.isShowing());
        return resultat;
    }

    private static <T extends Component> void chercher(Container parent, Class<T> type, List<T> resultat) {
        for (Component c : parent.getComponents()) {
            // A matching container is added and then searched as well, so matches nested inside it
            // are also found.
            if (type.isInstance(c)) {
                resultat.add(type.cast(c));
            }
            if (c instanceof Container) {
                chercher((Container) c, type, resultat);
            }
        }
    }

    /** Clique plus tard sur le fil Swing, pour qu'un dialogue modal ne bloque pas le test. */
    private static void cliquer(AbstractButton bouton) throws Exception {
        SwingUtilities.invokeLater(bouton::doClick);
        // The empty task is queued after the click. It returns once the click has run, or, when
        // the click opens a modal dialog, once the dialog's own event loop reaches it. The test
        // can then go on to answer the dialog.
        surEdt(() -> null);
    }

    /** Attend le dialogue modal ouvert, y repond, et renvoie son titre et son message. */
    private static String repondre(int reponse) throws Exception {
        // Polls up to 100 times, 50 ms apart, which is about 5 seconds, for a dialog to show.
        for (int essai = 0; essai < 100; essai++) {
            String texte = surEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        List<JOptionPane> panneaux = new ArrayList<>();
                        chercher((JDialog) w, JOptionPane.class, panneaux);
                        String lu = ((JDialog) w).getTitle() + " : " + panneaux.get(0).getMessage();
                        // Setting the JOptionPane value closes the dialog it built and becomes the
                        // answer the blocked caller receives.
                        panneaux.get(0).setValue(reponse);
                        return lu;
                    }
                }
                return null;
            });
            if (texte != null) {
                // Waits until the code that follows the dialog, now resumed on the event thread,
                // has finished, so the test reads the updated state.
                surEdt(() -> null);
                return texte;
            }
            Thread.sleep(50);
        }
        return fail("aucun dialogue ouvert");
    }

    private static <T> T surEdt(Callable<T> action) throws Exception {
        FutureTask<T> tache = new FutureTask<>(action);
        // The FutureTask keeps the result or the exception. get rethrows a failure from the event
        // thread, wrapped in ExecutionException, so it fails the test.
        SwingUtilities.invokeAndWait(tache);
        return tache.get();
    }
}
