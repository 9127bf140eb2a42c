/*
 * Drives GameEngine rule by rule. Red starts each time with Random(42), and a listener counts
 * notifications in a field. Tests find target cards with indexDe, which returns the first
 * unrevealed card of a secret team, so they follow whatever layout was generated and use no fixed
 * positions. They cover: refused clues that leave the state and listeners untouched, phase guards
 * on guessing and passing, the N + 1 guess budget, turn changes on neutral or opposing cards, and
 * wins by the assassin or by a team's last card.
 */
package com.pelnonex.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.pelnonex.model.Board;
import com.pelnonex.model.Card;
import com.pelnonex.model.GamePhase;
import com.pelnonex.model.Team;

import java.util.Random;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GameEngineTest {

    private GameEngine moteur;
    /**
     * Incremented by the listener added in nouvellePartie. JUnit makes a new test instance for
     * each method by default, so the count starts at 0 in every test.
     */
    private int notifications;

    @BeforeEach
    void nouvellePartie() {
        // With a fixed seed every run sees the same board, so the indexDe lookups hit the same
        // cards each time.
        moteur = new GameEngine(Team.ROUGE, new Random(42));
        moteur.ajouterAuditeur(() -> notifications++);
    }

    @Test
    void indiceRefuseSansChangerLaPartie() {
        // A blank word is refused even though it is not empty. This suggests the word is trimmed
        // before it is checked.
        assertThrows(IllegalArgumentException.class, () -> moteur.proposerIndice("   ", 1));
        assertThrows(IllegalArgumentException.class, () -> moteur.proposerIndice(null, 1));
        assertThrows(IllegalArgumentException.class, () -> moteur.proposerIndice("chat", -1));
        // The count 10 is refused while 9 is accepted below, so here 9 is the largest count a clue
        // may carry.
        assertThrows(IllegalArgumentException.class, () -> moteur.proposerIndice("chat", 10));
        assertEquals(GamePhase.ATTENTE_INDICE, moteur.getPhase());
        assertNull(moteur.getIndiceCourant());
        // Rejected clues must not notify listeners, so the UI is not redrawn for a clue that was
        // never given.
        assertEquals(0, notifications);

        // The word is trimmed and upper-cased: "  chat " becomes "CHAT".
        moteur.proposerIndice("  chat ", 9);
        assertEquals("CHAT", moteur.getIndiceCourant().getMot());
        // Once a clue has been given the phase no longer accepts another, so a second clue in the
        // same turn raises IllegalStateException, not IllegalArgumentException.
        assertThrows(IllegalStateException.class, () -> moteur.proposerIndice("chien", 1));
    }

    @Test
    void devinerHorsPhaseOuSurUneCarteRevelee() {
        // Before any clue, both guessing and passing are phase errors.
        assertThrows(IllegalStateException.class, () -> moteur.deviner(0));
        assertThrows(IllegalStateException.class, () -> moteur.passerTour());

        moteur.proposerIndice("chat", 2);
        int rouge = indexDe(Team.ROUGE);
        moteur.deviner(rouge);
        assertThrows(IllegalStateException.class, () -> moteur.deviner(rouge));
        // The refused second guess on the same card did not use up a guess, so the count stays at
        // 1.
        assertEquals(1, moteur.getDevinettesUtilisees());
    }

    @Test
    void bonneReponseContinueJusquaNPlusUnPuisLeTourPasse() {
        assertEquals(0, moteur.getDevinettesRestantes());
        moteur.proposerIndice("chat", 1);
        // A clue for 1 card allows 1 + 1 = 2 guesses.
        assertEquals(2, moteur.getDevinettesRestantes());

        GuessOutcome premier = moteur.deviner(indexDe(Team.ROUGE));
        assertFalse(premier.isTourTermine());
        assertEquals(Team.ROUGE, moteur.getEquipeCourante());
        assertEquals(1, moteur.getDevinettesRestantes());
        // The score counts the revealed red cards. It is 1 after this first correct guess, and the
        // turn goes on with 1 guess left.
        assertEquals(1, moteur.getScore(Team.ROUGE));

        GuessOutcome second = moteur.deviner(indexDe(Team.ROUGE));
        // The second correct guess uses the last of the 2 guesses. The turn passes to Blue, the
        // phase goes back to waiting for a clue, and the clue is cleared.
        assertTrue(second.isTourTermine());
        assertFalse(second.isPartieTerminee());
        assertEquals(Team.BLEU, moteur.getEquipeCourante());
        assertEquals(GamePhase.ATTENTE_INDICE, moteur.getPhase());
        assertNull(moteur.getIndiceCourant());
        assertEquals(2, moteur.getScore(Team.ROUGE));
        // Goals follow the starting team: Red started, so Red needs 9 and Blue needs 8.
        assertEquals(9, moteur.getObjectif(Team.ROUGE));
        assertEquals(8, moteur.getObjectif(Team.BLEU));
    }

    @Test
    void motNeutreOuAdversePasseLeTour() {
        moteur.proposerIndice("chat", 0);
        // A clue of 0 reports -1 guesses remaining instead of 0 + 1.
        assertEquals(-1, moteur.getDevinettesRestantes());
        // A neutral card ends the turn at once, even with guesses left.
        GuessOutcome neutre = moteur.deviner(indexDe(Team.NEUTRE));
        assertTrue(neutre.isTourTermine());
        assertEquals(Team.BLEU, moteur.getEquipeCourante());

        moteur.proposerIndice("mer", 3);
        // Blue reveals a red card. This ends Blue's turn, and the point goes to Red, who owns the
        // card, not to the team that guessed it.
        GuessOutcome adverse = moteur.deviner(indexDe(Team.ROUGE));
        assertTrue(adverse.isTourTermine());
        assertEquals(Team.ROUGE, moteur.getEquipeCourante());
        assertEquals(1, moteur.getScore(Team.ROUGE));
        assertEquals(0, moteur.getScore(Team.BLEU));
    }

    @Test
    void passerTourDonneLaMainAuxAdversaires() {
        moteur.proposerIndice("chat", 2);
        int avant = notifications;
        moteur.passerTour();
        assertEquals(Team.BLEU, moteur.getEquipeCourante());
        assertEquals(GamePhase.ATTENTE_INDICE, moteur.getPhase());
        // Passing notifies listeners exactly once.
        assertEquals(avant + 1, notifications);
    }

    @Test
    void equipeDeDepartNonJouableRefusee() {
        Board avant = moteur.getPlateau();
        assertThrows(IllegalArgumentException.class, () -> moteur.demarrerNouvellePartie(Team.NEUTRE));
        // Neutral is not a playable team. It is refused before anything changes, so the board in
        // use is still the same one.
        assertEquals(avant, moteur.getPlateau());
    }

    @Test
    void lAssassinFaitGagnerLAdversaireEtPrevientLAuditeur() {
        moteur.proposerIndice("chat", 2);
        int avant = notifications;
        // Red reveals the assassin, so the game ends at once and Blue wins.
        GuessOutcome resultat = moteur.deviner(indexDe(Team.ASSASSIN));
        assertTrue(resultat.isPartieTerminee());
        assertEquals(Team.BLEU, resultat.getEquipeGagnante());
        assertEquals(Team.BLEU, moteur.getEquipeGagnante());
        assertTrue(moteur.isPartieTerminee());
        assertTrue(moteur.getRaisonFin().contains("assassin"));
        assertEquals(avant + 1, notifications);
        // After the end the phase is TERMINEE, which refuses passing like any other move.
        assertThrows(IllegalStateException.class, () -> moteur.passerTour());
    }

    @Test
    void leDernierMotDUneEquipeLaFaitGagnerMemeReveleParLAdversaire() {
        // Il ne reste qu'un mot bleu : les Rouges le devoilent, les Bleus gagnent.
        while (moteur.getPlateau().getNombreCartesRestantes(Team.BLEU) > 1) {
            // Reveals cards directly on the card, bypassing the engine, so no listener runs and
            // the turn does not change. The loop stops when one blue card is left.
            moteur.getPlateau().getCarte(indexDe(Team.BLEU)).revealer();
        }
        moteur.proposerIndice("chat", 2);
        int avant = notifications;
        // Red, during its own turn, reveals the last blue card, and the win goes to the card's
        // owner.
        GuessOutcome resultat = moteur.deviner(indexDe(Team.BLEU));
        assertEquals(Team.BLEU, resultat.getEquipeGagnante());
        assertEquals(GamePhase.TERMINEE, moteur.getPhase());
        assertEquals(avant + 1, notifications);

        // The same engine is restarted for a second round. Here Red wins by guessing its own last
        // card.
        moteur.demarrerNouvellePartie(Team.ROUGE);
        while (moteur.getPlateau().getNombreCartesRestantes(Team.ROUGE) > 1) {
            moteur.getPlateau().getCarte(indexDe(Team.ROUGE)).revealer();
        }
        moteur.proposerIndice("chat", 2);
        avant = notifications;
        assertEquals(Team.ROUGE, moteur.deviner(indexDe(Team.ROUGE)).getEquipeGagnante());
        assertEquals(Team.ROUGE, moteur.getEquipeGagnante());
        assertEquals(avant + 1, notifications);
    }

    /**
     * Searches cards in board order for the first one of the team that is still hidden. Calling it
     * again after a reveal therefore gives the next card of that team.
     */
    private int indexDe(Team equipe) {
        for (int i = 0; i < Board.NOMBRE_CARTES; i++) {
            Card c = moteur.getPlateau().getCarte(i);
            if (c.getEquipeSecrete() == equipe && !c.isRevelee()) {
                return i;
            }
        }
        // fail always throws. Its generic return type only lets the method end with a return
        // statement.
        return fail("aucune carte " + equipe);
    }
}
