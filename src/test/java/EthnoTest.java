/*
 * Drives the Ethno program through its own listeners, as a user would, and checks the model it
 * builds. Each test first calls program for a fresh window with typed events, then fires action
 * and item events on the program's fields, buttons and menus through enter, press and pick. It
 * then reads the static state on Ethno, such as deeds, entities, sequence, eventCounts and the
 * cards. The JUnit rule runs each test body on the AWT event thread.
 */
import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Choice;
import java.awt.EventQueue;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;

/**
 * Each job run as a user runs it, through the program's own handlers.
 */
public class EthnoTest
{
	/** Each test runs on the event thread, as the program's handlers do, so no repaint interleaves. */
	@Rule
	public TestRule onEventThread = (base, description) -> new Statement()
	{
		@Override
		public void evaluate() throws Throwable
		{
			// The one-slot array carries whatever the test threw out of the lambda, so the
			// original assertion error reaches JUnit instead of the InvocationTargetException that
			// invokeAndWait would wrap it in.
			Throwable[] thrown = new Throwable[1];
			EventQueue.invokeAndWait(() ->
			{
				try
				{
					base.evaluate();
				}
				catch (Throwable t)
				{
					thrown[0] = t;
				}
			});
			// Rethrowing after invokeAndWait returns fails the test on the JUnit thread with the
			// test's own message.
			if (thrown[0] != null)
				throw thrown[0];
		}
	};

	/**
	 * Looks up the program's interface wording by key, so assertions follow the texts the program
	 * itself shows rather than literals.
	 */
	static String text(String key)
	{
		return Ethno.interfaceTexts.getString(key);
	}

	/**
	 * setText alone fires no action event, so each registered action listener is called directly
	 * with the typed string as command, as pressing Enter would.
	 */
	static void enter(TextField field, String typed)
	{
		field.setText(typed);
		for (ActionListener l : field.getActionListeners())
			l.actionPerformed(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, typed));
	}

	static void press(Button button)
	{
		for (ActionListener l : button.getActionListeners())
			l.actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, ""));
	}

	/**
	 * Choice.select notifies no item listeners, so each listener gets a SELECTED event for the
	 * item by hand.
	 */
	static void pick(Choice menu, String item)
	{
		menu.select(item);
		for (ItemListener l : menu.getItemListeners())
			l.itemStateChanged(new ItemEvent(menu, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
	}

	/**
	 * Window from the last program call, disposed before the next is built so windows from earlier
	 * tests do not pile up.
	 */
	static Ethno window;

	/** A fresh program, shown as main shows it, with these events typed on the sequence card. */
	static void program(String... events)
	{
		if (window != null)
			window.dispose();
		window = new Ethno();
		window.setVisible(true);
		for (String event : events)
			enter(Ethno.defineSequenceCard.eventField, event);
	}

	static Deed deed(String name)
	{
		return Ethno.deeds.getDeed(name);
	}

	static String implied(Percept p, int i)
	{
		return ((Relation)p.implications.elementAt(i)).implicated;
	}

	@Test
	public void typedEventsFormTheSequence()
	{
		// " a\t" and "B" are expected to become a and b, and the empty entry adds nothing, so
		// three distinct names give three deeds with a first, while the sequence keeps all four
		// entries in typed order, repeated b included.
		program("b", " a\t", "B", "", "c");
		assertEquals(3, Ethno.deeds.size());
		assertEquals("a", ((Deed)Ethno.deeds.elementAt(0)).shortName);
		assertEquals(Arrays.asList("b", "a", "b", "c"), Arrays.asList(Ethno.defineSequenceCard.sequenceDisplay.getItems()));
		assertEquals(4, Ethno.controls.eventsChoice.getItemCount());
		assertEquals("c", Ethno.controls.eventsChoice.getItem(3));
		// Picking a from the card's menu appends it to the sequence, taking it from four entries
		// to five.
		pick(Ethno.defineSequenceCard.eventChoiceMenu, "a");
		assertEquals(5, Ethno.sequence.size());
	}

	@Test
	public void eventPageKeepsFieldsAndRenames()
	{
		program("a", "b");
		// b requires a here, so renaming a must reach b's implication list.
		deed("b").implications.addElement(new Relation("a"));
		ControlMenus controls = Ethno.controls;
		pick(controls.eventsChoice, "a");
		// Edits on the shown page are only taken in when another event is picked; the newline is
		// expected back as a space.
		Ethno.showDeedCard.eventDescription.setText("first\nline");
		Ethno.showDeedCard.repeatableCheckbox.setState(true);
		Ethno.showDeedCard.showAbbreviation.setText("z");
		// Picking b saves a's page: a becomes z, which is expected in b's requirement and in the
		// first sequence entry.
		pick(controls.eventsChoice, "b");
		assertNull(deed("a"));
		assertEquals("z", implied(deed("b"), 0));
		assertEquals("z", ((Deed)Ethno.sequence.elementAt(0)).shortName);
		pick(controls.eventsChoice, "z");
		assertEquals("first line", Ethno.showDeedCard.eventDescription.getText());
		assertTrue(Ethno.showDeedCard.repeatableCheckbox.getState());

		// "B" matches the existing b once lower-cased, so the rename is refused: z survives, the
		// count stays two and a CancelOkDialog is expected on screen.
		Ethno.showDeedCard.showAbbreviation.setText("B");
		pick(controls.eventsChoice, "b");
		assertNotNull(deed("z"));
		assertEquals(2, Ethno.deeds.size());
		assertTrue(Arrays.stream(Window.getWindows()).anyMatch(w -> (w instanceof CancelOkDialog) && w.isVisible()));
	}

	@Test
	public void elementsFillFramesAndAreEdited()
	{
		program("a");
		ControlMenus controls = Ethno.controls;
		ShowPerceptCard card = Ethno.showElementCard;
		pick(controls.eventsChoice, "a");
		// Four passes through the new-entity item; the empty name is expected to add nothing,
		// leaving three entities.
		for (String name : new String[] {"key", "object", "thing", ""})
		{
			pick(controls.entitiesChoice, text("newEntityText"));
			enter(card.nameTextBox, name);
		}
		assertEquals(3, Ethno.entities.size());
		pick(controls.agentChoice, text("newAgentText"));
		enter(card.nameTextBox, "ann");
		pick(controls.actChoice, text("newActText"));
		enter(card.nameTextBox, "open");
		assertTrue(controls.generalPanel.isVisible() && controls.elementPanel.isVisible());

		pick(controls.eventsChoice, "a");
		// Checkboxes 0, 1 and 2 pair with the agent, act and entity slots of the event frame, as
		// the asserts on eventFrame[0..2] below show.
		Ethno.showDeedCard.eventFrameCheckbox[0].setState(true);
		pick(controls.agentChoice, "ann");
		Ethno.showDeedCard.eventFrameCheckbox[2].setState(true);
		pick(controls.actChoice, "open");
		// An act picked while only the entity slot is checked is expected just to show the element
		// page, not to fill a slot.
		assertEquals("SHOW_ELEMENT", Ethno.theTaskNow);
		pick(controls.eventsChoice, "a");
		Ethno.showDeedCard.eventFrameCheckbox[1].setState(true);
		pick(controls.actChoice, "open");
		Ethno.showDeedCard.eventFrameCheckbox[2].setState(true);
		pick(controls.entitiesChoice, "key");
		// After these picks a's agent slot holds ann, its act slot open and its entity slot the
		// single key.
		Deed a = deed("a");
		assertEquals("ann", ((Percept)a.eventFrame[0].elementAt(0)).shortName);
		assertEquals("open", ((Percept)a.eventFrame[1].elementAt(0)).shortName);
		assertEquals(1, a.eventFrame[2].size());

		// key's page lists the events containing it and the agents and acts it shares those events
		// with.
		pick(controls.entitiesChoice, "key");
		assertEquals(Arrays.asList("a"), Arrays.asList(card.containingEvents.getItems()));
		assertEquals(Arrays.asList("ann"), Arrays.asList(card.personAssociations.getItems()));
		assertEquals(Arrays.asList("open"), Arrays.asList(card.actionAssociations.getItems()));
		// key generalizes to object and thing to key, so key ends with object as abstraction and
		// thing as concrete form.
		card.generalizeCheckbox.setState(true);
		pick(card.chooseGeneralizationMenu, "object");
		pick(controls.entitiesChoice, "thing");
		card.generalizeCheckbox.setState(true);
		pick(card.chooseGeneralizationMenu, "key");
		pick(controls.entitiesChoice, "key");
		assertEquals(Arrays.asList("object"), Arrays.asList(card.abstractionsList.getItems()));
		assertEquals(Arrays.asList("thing"), Arrays.asList(card.concreteFormsList.getItems()));

		// Typing DELETE as the name removes key from the entities and from a's frame, and thing is
		// expected to inherit key's link to object.
		enter(card.nameTextBox, "DELETE");
		assertEquals(-1, Ethno.entities.findPositionOfElement("key"));
		assertEquals(0, a.eventFrame[2].size());
		Percept thing = (Percept)Ethno.entities.elementAt(Ethno.entities.findPositionOfElement("thing"));
		assertTrue(thing.implications.stream().anyMatch(r -> ((Relation)r).implicated.equals("object")));
		pick(controls.entitiesChoice, "thing");
		enter(card.nameTextBox, "gadget");
		// Renamed to gadget, thing sorts ahead of object into position 0.
		assertEquals(0, Ethno.entities.findPositionOfElement("gadget"));
		pick(controls.entitiesChoice, "gadget");
		// "Object" collides with object once lower-cased, so the rename is refused and thing keeps
		// the name gadget.
		enter(card.nameTextBox, "Object");
		assertEquals("gadget", thing.shortName);
	}

	@Test
	public void linkingAsksEachPairOnce()
	{
		program("a", "b", "c");
		// Linking asks about adjacent events, b on a then c on b; once those are answered the
		// question shows nothingToAsk and a further yes is expected to add nothing, leaving c one
		// implication.
		pick(Ethno.controls.operationsChoice, Ethno.operationLine[ControlMenus.LINK_EVENTS]);
		DefineLinksCard links = Ethno.defineLinksCard;
		assertEquals("Does b require a?", links.question.getText());
		links.answer(true);
		assertEquals("Does c require b?", links.question.getText());
		links.answer(true);
		assertEquals(text("nothingToAsk"), links.question.getText());
		links.answer(true);
		assertEquals("a", implied(deed("b"), 0));
		assertEquals(1, deed("c").implications.size());

		program("a", "b");
		pick(Ethno.controls.operationsChoice, Ethno.operationLine[ControlMenus.LINK_EVENTS]);
		// Declining the only pair leaves b with no requirement and ends the questions.
		Ethno.defineLinksCard.answer(false);
		assertEquals(text("nothingToAsk"), Ethno.defineLinksCard.question.getText());
		assertEquals(0, deed("b").implications.size());
	}

	@Test
	public void chartEditsTestsAndPrints()
	{
		program("a", "b");
		Choice modes = Ethno.controls.graphModeChoice;
		Chart chart = Ethno.graphCard.theGraph;
		pick(Ethno.controls.operationsChoice, Ethno.operationLine[ControlMenus.WORK_WITH_CHART]);
		pick(modes, Ethno.graphModeLine[ControlMenus.EDITING_GRAPH]);
		// In editing mode clicks go in pairs; two a-then-b pairs leave b without a link, and a
		// third pair leaves b requiring a.
		chart.clickOn(deed("a"));
		chart.clickOn(deed("b"));
		chart.clickOn(deed("a"));
		chart.clickOn(deed("b"));
		assertEquals(0, deed("b").implications.size());
		chart.clickOn(deed("a"));
		chart.clickOn(deed("b"));
		assertEquals("a", implied(deed("b"), 0));

		// In testing mode b clicked before a is refused and reported, leaving eventCounts[1][1] at
		// zero; after a, a, b the counts [0][0], [1][1] and [1][0] are each expected at 1.
		pick(modes, Ethno.graphModeLine[ControlMenus.TESTING_IN_GRAPH]);
		chart.clickOn(deed("b"));
		assertEquals(0, Ethno.eventCounts[1][1]);
		assertTrue(Ethno.reportPage.results.getText().contains("b " + text("refusedText") + " a"));
		chart.clickOn(deed("a"));
		chart.clickOn(deed("a"));
		chart.clickOn(deed("b"));
		assertEquals(1, Ethno.eventCounts[0][0]);
		assertEquals(1, Ethno.eventCounts[1][1]);
		assertEquals(1, Ethno.eventCounts[1][0]);

		pick(modes, Ethno.graphModeLine[ControlMenus.EXPERIMENTING_IN_GRAPH]);
		// In experimenting mode b is reported as lacking a, yet eventCounts[1][1] stays 1.
		chart.clickOn(deed("b"));
		assertEquals(1, Ethno.eventCounts[1][1]);
		assertTrue(Ethno.reportPage.results.getText().contains("b " + text("lackedText") + " a"));

		pick(modes, Ethno.graphModeLine[ControlMenus.INSPECTING_GRAPH]);
		// Clicks while inspecting are expected to leave b's single link as it was.
		chart.clickOn(deed("a"));
		chart.clickOn(deed("b"));
		assertEquals(1, deed("b").implications.size());

		// nowPrinting and the print size are static, so they are set for this page and nowPrinting
		// is reset after; with a 300 by 200 area only page 0 exists and both boxes are expected to
		// fit inside it.
		Chart.nowPrinting = true;
		ControlMenus.printWidth = 300;
		ControlMenus.printHeight = 200;
		BufferedImage page = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		PrintGraph printer = new PrintGraph();
		assertEquals(Printable.PAGE_EXISTS, printer.print(page.createGraphics(), new PageFormat(), 0));
		assertEquals(Printable.NO_SUCH_PAGE, printer.print(page.createGraphics(), new PageFormat(), 1));
		Chart.nowPrinting = false;
		assertEquals(2, chart.boxes.size());
		assertTrue(chart.boxes.stream().allMatch(b -> new java.awt.Rectangle(300, 200).contains((java.awt.Rectangle)b)));
	}

	static AbstractionDialog abstraction(boolean summarizing, String name, String... events)
	{
		// The summarizing mode is set before the dialog is built; each named event is then
		// selected by its index in the list before the name is typed and OK pressed.
		AbstractionDialog.setSummarizing(summarizing);
		AbstractionDialog dialog = new AbstractionDialog(null);
		for (String event : events)
			dialog.eventsList.select(Arrays.asList(dialog.eventsList.getItems()).indexOf(event));
		dialog.nameField.setText(name);
		press(dialog.okButton);
		return dialog;
	}

	@Test
	public void summariesAndGeneralizationsMakeNewEvents()
	{
		program("a", "b", "c", "d");
		deed("b").implications.addElement(new Relation("a"));
		deed("c").implications.addElement(new Relation("b"));
		deed("d").implications.addElement(new Relation("c"));
		// Summarizing b and c into bc: bc takes over b's requirement a, d keeps c and gains bc at
		// index 1, and the events menu marks b at index 2.
		abstraction(true, "bc", "b", "c");
		assertTrue(deed("b").isSummarized && deed("c").isSummarized);
		assertEquals("a", implied(deed("bc"), 0));
		assertEquals(1, deed("bc").implications.size());
		assertEquals("bc", implied(deed("d"), 1));
		assertEquals(text("summarizedMark") + "b", Ethno.controls.eventsChoice.getItem(2));

		// An empty name, "A" colliding with a, and x with no events are each expected to make
		// nothing, so the deeds stay at five: a, b, c, d and bc.
		abstraction(false, "", "a");
		abstraction(false, "A", "d");
		abstraction(false, "x");
		assertEquals(5, Ethno.deeds.size());
		assertFalse(Ethno.deeds.isGeneralizedModel());
		// Generalizing a and d records general on d and is expected to grow the operations menu to
		// seven items.
		abstraction(false, "general", "a", "d");
		assertEquals("general", ((Relation)deed("d").generalizations.elementAt(0)).implicated);
		assertEquals(7, Ethno.controls.operationsChoice.getItemCount());
	}

	@Test
	public void exportShowsTheModel()
	{
		program("a", "b", "g1", "g2");
		deed("a").verboseEventName = "told";
		deed("b").implications.addElement(new Relation("a"));
		deed("g2").implications.addElement(new Relation("g1"));
		deed("a").generalizations.addElement(new Relation("g1"));
		deed("b").generalizations.addElement(new Relation("g2"));
		Percept key = new Percept();
		key.shortName = "key";
		Ethno.entities.insertAlphabetically(key);
		deed("a").eventFrame[2].addElement(key);
		Ethno.controls.rebuildOperationsChoice();
		pick(Ethno.controls.operationsChoice, Ethno.operationLine[ControlMenus.IMPORT_EXPORT]);
		String model = Ethno.importExportCard.modelText.getText();
		// Each expected line is matched with its trailing newline, so a longer line that merely
		// starts with the same text does not count.
		for (String line : new String[] {"event\ta", "description\ttold", "requires\ta", "generalizes\tg1", text("frameCategory2") + "\tkey", "entity\tkey", "sequence\tg2"})
			assertTrue(line, model.contains(line + "\n"));
		pick(Ethno.controls.operationsChoice, Ethno.operationLine[ControlMenus.EXPORT_ABSTRACT_MODEL]);
		// The abstract export is expected to hold only the generalized events g1 and g2 and the
		// link between them.
		assertEquals("event\tg1\nevent\tg2\nrequires\tg1\n", Ethno.importExportCard.modelText.getText());
	}
}
