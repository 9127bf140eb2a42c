package com.pelnonex.game;

import com.pelnonex.model.Board;
import com.pelnonex.model.Card;
import com.pelnonex.model.Clue;
import com.pelnonex.model.GamePhase;
import com.pelnonex.model.Team;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Moteur du jeu : il orchestre les tours, valide les regles et calcule
 * les vainqueurs.
 *
 * <p>Le moteur ne depend PAS de la bibliotheque graphique : il ne
 * fait que des appels de methodes. Cela rend les regles testables
 * unitairement et permet de notifier l'interface a chaque
 * modification via l'observateur {@link GameListener}.
 * L'interface se contente d'appeler {@link #proposerIndice(String, int)}
 * et {@link #deviner(int)}, puis se redessine a l'aide des getters.</p>
 */
public class GameEngine {

    /** Le plateau de la partie en cours. */
    private Board plateau;
    /** L'equipe qui doit jouer maintenant. */
    private Team equipeCourante;
    /** La phase courante du tour. */
    private GamePhase phase;
    /** Le dernier indice entre pour le tour courant (null avant). */
    private Clue indiceCourant;
    /** Nombre de devinettes deja consommees pour l'indice courant. */
    private int devinettesUtilisees;
    /** Equipe vainqueur, renseignee quand la partie est terminee. */
    private Team equipeGagnante;
    /** Explication lisible de la fin de partie (pour l'affichage). */
    private String raisonFin;

    /** Source d'aleatoire injectee. */
    private final Random source;
    /** Compte-rendu ecrit des evenements de la partie. */
    private final List<String> journal = new ArrayList<>();
    /** Auditeurs a prevenir a chaque etat nouveau. */
    private final List<GameListener> auditeurs = new ArrayList<>();

    /** Cree un moteur avec une source d'aleatoire par defaut. */
    public GameEngine(Team equipeDeDepart) {
        this(equipeDeDepart, new Random());
    }

    /**
     * Cree un moteur avec une source d'aleatoire precise (graine fixe,
     * par ex.).
     */
    public GameEngine(Team equipeDeDepart, Random source) {
        this.source = source;
        // The constructor builds the first board itself, so a fresh engine is already in
        // ATTENTE_INDICE and listeners added later miss this first notification.
        demarrerNouvellePartie(equipeDeDepart);
    }

    /** Remet tout a zero et genere un nouveau plateau melange. */
    public final void demarrerNouvellePartie(Team equipeDeDepart) {
        // The board is generated before any field is reset; if the starting team is refused, the
        // exception leaves the previous game's state untouched.
        this.plateau = BoardGenerator.genererNouveauPlateau(equipeDeDepart, source);
        this.equipeCourante = equipeDeDepart;
        this.phase = GamePhase.ATTENTE_INDICE;
        this.indiceCourant = null;
        this.devinettesUtilisees = 0;
        this.equipeGagnante = null;
        this.raisonFin = null;
        this.journal.clear();
        this.journal.add("Nouvelle partie. " + equipeDeDepart.getLibelleComplet() + " commence.");
        notifierChangement();
    }

    public void ajouterAuditeur(GameListener auditeur) {
        auditeurs.add(auditeur);
    }

    private void notifierChangement() {
        // Listeners are iterated over a copy so one of them can add another listener during
        // onEtatChange without a ConcurrentModificationException.
        for (GameListener auditeur : new ArrayList<>(auditeurs)) {
            auditeur.onEtatChange();
        }
    }

    // ------------------------------------------------------------------
    // Regles du jeu : indice, devinettes, gains.
    // ------------------------------------------------------------------

    /**
     * L'equipe courante donne son indice.
     *
     * @param mot    le mot-indice
     * @param nombre le nombre de cartes liees (0 a 9)
     * @throws IllegalArgumentException si le mot est vide ou si le chiffre
     *         n'est pas dans la plage autorisee
     * @throws IllegalStateException si la phase courante n'est pas la phase d'indice
     */
    public void proposerIndice(String mot, int nombre) {
        if (phase != GamePhase.ATTENTE_INDICE) {
            throw new IllegalStateException(
                    "Un indice ne peut etre donne que pendant la phase ATTENTE_INDICE.");
        }
        // A null word is treated like an empty one, so both raise IllegalArgumentException instead
        // of NullPointerException.
        String motNettoye = (mot == null) ? "" : mot.trim();
        if (motNettoye.isEmpty()) {
            throw new IllegalArgumentException("L'indice ne peut pas etre vide.");
        }
        // Only 0 to 9 is accepted; how many guesses a number allows, and what counts as unlimited,
        // is decided by Clue.
        if (nombre < 0 || nombre > 9) {
            throw new IllegalArgumentException(
                    "Le nombre doit etre compris entre 0 et 9.");
        }

        // The clue word is stored trimmed and upper-cased, so "  chat " is logged as "CHAT".
        this.indiceCourant = new Clue(motNettoye.toUpperCase(), nombre);
        this.devinettesUtilisees = 0;
        this.phase = GamePhase.DEVINETTE;
        journal.add(equipeCourante.getLibelleComplet() + " - indice : \"" + indiceCourant.getMot()
                + "\" (" + (indiceCourant.estIllimite() ? "illimite" : indiceCourant.getNombre()) + ")");
        notifierChangement();
    }

    /**
     * L'equipe courante tente de deviner le mot de la carte d'index donne.
     *
     * <p>Regles appliquees :</p>
     * <ul>
     *   <li>Devine l'equipe adverse ou neutre : fin du tour.</li>
     *   <li>Devine l'assassin : l'equipe courante PERD la partie, aussitot.</li>
     *   <li>Revele le dernier mot d'une equipe : cette equipe gagne.</li>
     *   <li>Bonne reponse mais d'autres tentatives sont permises : le joueur
     *       peut encore deviner, jusqu'a l'objectif fixe par le nombre de
     *       l'indice, ou passer volontairement via {@link #passerTour()}.</li>
     * </ul>
     *
     * @throws IllegalStateException si pas en phase de devinette ou carte deja revelee
     */
    public GuessOutcome deviner(int indexCarte) {
        if (phase != GamePhase.DEVINETTE) {
            throw new IllegalStateException("Il faut d'abord un indice avant de deviner.");
        }
        // Any index checking is left to Board.getCarte; nothing here limits it to 0..24.
        Card carte = plateau.getCarte(indexCarte);
        if (carte.isRevelee()) {
            throw new IllegalStateException("Cette carte est deja revelee.");
        }

        // The card is revealed and counted before its colour is examined, so the win check below
        // already sees this card as found.
        carte.revealer();
        devinettesUtilisees++;
        Team couleur = carte.getEquipeSecrete();

        // Cas 1 : l'assassin est devoile -> l'equipe courante perd.
        if (couleur == Team.ASSASSIN) {
            // Revealing the assassin ends the game at once in favour of the other team, whatever
            // the scores.
            Team gagnant = equipeCourante.adversaire();
            terminerPartie(gagnant, equipeCourante.getLibelleComplet()
                    + " a devoile l'assassin (\"" + carte.getMot() + "\") !");
            return new GuessOutcome(carte, true, true, gagnant, raisonFin);
        }

        // Cas 2 : une equipe retourne son dernier mot -> elle gagne.
        if (couleur.estEquipeJouable() && plateau.toutesLesCartesDeSontRevelees(couleur)) {
            terminerPartie(couleur,
                    "Tous les mots de " + couleur.getLibelleComplet() + " sont trouves !");
            return new GuessOutcome(carte, true, true, couleur, raisonFin);
        }

        // Cas 3 : bonne reponse de l'equipe courante.
        if (couleur == equipeCourante) {
            String message = "\"" + carte.getMot() + "\" : correct pour "
                    + equipeCourante.getLibelleCourt() + ".";
            // The turn ends once the guesses used reach the limit taken from the clue; for
            // example, with a limit of 3, the third correct guess passes the turn.
            boolean tourTermine = (indiceCourant != null)
                    && (devinettesUtilisees >= indiceCourant.getDevinettesMaxAutorisees());
            journal.add(message);
            if (tourTermine) {
                passerAuTourSuivant();
            }
            notifierChangement();
            // The winning team is null and partieTerminee false because the game continues;
            // tourTermine tells the interface whether the other team now gives a clue.
            return new GuessOutcome(carte, tourTermine, false, null, message);
        }

        // Cas 4 : mauvaise reponse (equipe adverse ou mot neutre) -> fin du tour.
        String message;
        if (couleur == Team.NEUTRE) {
            message = "\"" + carte.getMot() + "\" : mot neutre. Fin du tour.";
        } else {
            message = "\"" + carte.getMot() + "\" appartenait a "
                    + couleur.getLibelleComplet() + ". Fin du tour.";
        }
        journal.add(message);
        // The turn is passed before listeners are notified, so they already see the other team and
        // the ATTENTE_INDICE phase.
        passerAuTourSuivant();
        notifierChangement();
        return new GuessOutcome(carte, true, false, null, message);
    }

    /**
     * Termine volontairement le tour (le joueur decide d'arreter de deviner
     * malgre des devinettes restantes).
     */
    public void passerTour() {
        if (phase != GamePhase.DEVINETTE) {
            throw new IllegalStateException(
                    "On ne peut passer que pendant la phase de devinette.");
        }
        journal.add(equipeCourante.getLibelleComplet() + " passe son tour.");
        passerAuTourSuivant();
        notifierChangement();
    }

    /**
     * Everything tied to the clue is cleared so the next team starts with no guess counted and
     * getDevinettesRestantes returns 0.
     */
    private void passerAuTourSuivant() {
        this.equipeCourante = equipeCourante.adversaire();
        this.phase = GamePhase.ATTENTE_INDICE;
        this.indiceCourant = null;
        this.devinettesUtilisees = 0;
    }

    /** Termine la partie au profit de l'equipe donnee, puis previent les auditeurs. */
    private void terminerPartie(Team gagnant, String raison) {
        this.equipeGagnante = gagnant;
        this.phase = GamePhase.TERMINEE;
        this.raisonFin = raison;
        journal.add("FIN DE PARTIE - " + gagnant.getLibelleComplet() + " gagne ! (" + raison + ")");
        notifierChangement();
    }

    // ------------------------------------------------------------------
    // Lecture de l'etat (utilise par l'interface et les tests).
    // ------------------------------------------------------------------

    public Board getPlateau() {
        return plateau;
    }

    public Team getEquipeCourante() {
        return equipeCourante;
    }

    public GamePhase getPhase() {
        return phase;
    }

    public Clue getIndiceCourant() {
        return indiceCourant;
    }

    public int getDevinettesUtilisees() {
        return devinettesUtilisees;
    }

    /**
     * Nombre de devinettes encore possibles pour le tour courant.
     * Vaut 0 si aucun indice n'a ete donne, et -1 si le nombre restant
     * depasse 99 (indice "illimite").
     */
    public int getDevinettesRestantes() {
        if (indiceCourant == null) {
            return 0;
        }
        // The subtraction is done in long so a very large limit used for unlimited clues cannot
        // overflow; anything above 99 is reported as -1.
        long restant = (long) indiceCourant.getDevinettesMaxAutorisees() - devinettesUtilisees;
        return restant > 99 ? -1 : (int) restant;
    }

    public Team getEquipeGagnante() {
        return equipeGagnante;
    }

    public String getRaisonFin() {
        return raisonFin;
    }

    public boolean isPartieTerminee() {
        return phase == GamePhase.TERMINEE;
    }

    /** Score = cartes de l'equipe en question deja retrouvees. */
    public int getScore(Team equipe) {
        // Score is cards found, derived from the board: with 9 cards and 6 still hidden, the score
        // is 3.
        return plateau.getNombreCartesTotal(equipe) - plateau.getNombreCartesRestantes(equipe);
    }

    /** Objectif = nombre total de cartes d'une equipe a retrouver. */
    public int getObjectif(Team equipe) {
        return plateau.getNombreCartesTotal(equipe);
    }

    public List<String> getJournal() {
        // The journal is returned read-only but as a live view, so later entries appear in it and
        // clear() on a new game empties it.
        return Collections.unmodifiableList(journal);
    }
}
