/*
 * Builds the application's control strip: three stacked panels of drop-down menus for picking a
 * task, jumping to an event, picking entities, agents and acts, and choosing a graph mode. Each
 * menu's item listener calls one handler here. Most handlers first save edits from the page being
 * left (incorporateDeedOrPerceptChanges, which reads Ethno.theTaskNow), then set Ethno.theTaskNow
 * and show the matching card in Ethno.displayPanel. Shared state lives in Ethno's static model
 * lists and cards and in the static graphMode and print-size fields below. The rebuild methods
 * refill the menus from the model after data changes.
 */
import java.awt.Choice;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

/**
 * The panel is a three-row grid; its Choice fields are created once and later emptied and refilled
 * by the rebuild methods rather than replaced.
 */
public class ControlMenus extends Panel

{
	/**
	 * Item indexes in operationsChoice, in the order rebuildOperationsChoice adds
	 * Ethno.operationLine entries; EXPORT_ABSTRACT_MODEL is the last line and is present only for
	 * a generalized model.
	 */
	static final int TITLE_LINE = 0;
	static final int DEFINE_SEQUENCE = 1;
	static final int LINK_EVENTS = 2;
	static final int WORK_WITH_CHART = 3;
	static final int IMPORT_EXPORT = 4;
	static final int ANALYSES = 5;
	static final int EXPORT_ABSTRACT_MODEL = 6;
	
	/**
	 * Item indexes in graphModeChoice, so Ethno.graphModeLine must list the modes in this order.
	 */
	static final int INSPECTING_GRAPH = 0;
	static final int EDITING_GRAPH = 1;
	static final int SUMMARIZING_IN_GRAPH = 2;
	static final int GENERALIZING_IN_GRAPH = 3;
	static final int TESTING_IN_GRAPH = 4;
	static final int EXPERIMENTING_IN_GRAPH = 5;
	static final int PRINTING_GRAPH = 6;

	/**
	 * Codes for redisplayControlArea; MAIN_MENU shows neither the element menus nor the graph-mode
	 * menu.
	 */
	static final int MAIN_MENU = 1;
	static final int ELEMENTS_MENU = 2;
	static final int GRAPH_MENU = 3;

	/**
	 * Set by conductGraphTask from the graph-mode menu's selected index, and kept until the next
	 * call even after the menu is put back to inspecting.
	 */
	static int graphMode;			// inspecting, editing, etc.
	/**
	 * Imageable page size chosen in the page dialog, in 1/72-inch units truncated to int, set just
	 * before a print job is built.
	 */
	static int printWidth;
	static int printHeight;						
	
	String singleMenuTasks;
	Panel generalPanel = new Panel();
	Panel elementPanel = new Panel();
	Panel graphmodePanel = new Panel();
	Choice operationsChoice = new Choice();
	Choice eventsChoice = new Choice();
	Choice entitiesChoice = new Choice();
	Choice agentChoice = new Choice();
	Choice actChoice = new Choice();
	Choice graphModeChoice = new Choice();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	/**
	 * Three rows, filled in the order jbInit adds them: general, element, graph mode.
	 */
	GridLayout gridLayout1 = new GridLayout(3,1);
	
	/**
	 * An exception from jbInit is only printed, so the constructor can return a partly built
	 * panel.
	 */
	public ControlMenus()
	{
		try
		{
			jbInit();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * rebuildOperationsChoice runs here and reads Ethno.theTaskNow, Ethno.deeds and
	 * Ethno.operationLine, so they must be set before the panel is constructed.
	 */
	private void jbInit() throws Exception
	{
		this.setBackground(Color.darkGray);
		this.setLayout(gridLayout1);
        
        this.add(generalPanel,  null);
        this.add(elementPanel,  null);
        this.add(graphmodePanel,  null);
        generalPanel.setBackground(Color.green);
		elementPanel.setBackground(Color.green);
		graphmodePanel.setBackground(Color.green);

		operationsChoice.setBackground(Color.white);
		eventsChoice.setBackground(Color.white);
		entitiesChoice.setBackground(Color.white);
		agentChoice.setBackground(Color.white);
		actChoice.setBackground(Color.white);
		graphModeChoice.setBackground(Color.white);
		
		generalPanel.add(operationsChoice,  null);
        generalPanel.add(eventsChoice,  null);
        rebuildOperationsChoice();
		// Only the title line is added here; rebuildEventsChoice adds the event names after it.
		eventsChoice.add(Ethno.interfaceTexts.getString("eventsTitleText"));
		elementPanel.add(entitiesChoice,  null);
        elementPanel.add(agentChoice,  null);
		elementPanel.add(actChoice,  null);
		// Each element menu begins with a title line and a "new" line; the handlers compare the
		// selected text with these strings to tell them from element names.
		entitiesChoice.add(Ethno.interfaceTexts.getString("entityTitle"));
		agentChoice.add(Ethno.interfaceTexts.getString("agentTitle"));
		actChoice.add(Ethno.interfaceTexts.getString("actTitle"));
		entitiesChoice.add(Ethno.interfaceTexts.getString("newEntityText"));
		agentChoice.add(Ethno.interfaceTexts.getString("newAgentText"));
		actChoice.add(Ethno.interfaceTexts.getString("newActText"));
		graphmodePanel.add(graphModeChoice,  null);
		rebuildGraphModeChoice();
		
		// Element and graph-mode menus start hidden; redisplayControlArea shows the set a page
		// needs.
		entitiesChoice.setVisible(false);
		agentChoice.setVisible(false);
		actChoice.setVisible(false);
		graphModeChoice.setVisible(false);

		// Choice.select() raises no item event, so the select calls inside the handlers never
		// re-enter these listeners.
		operationsChoice.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				showNewAnalysisPage();
			}
		});

		eventsChoice.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				goToPageForAnEvent();
			}
		});

		entitiesChoice.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				dealWithEntityChoice();
			}
		});

		agentChoice.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				dealWithAgentChoice();
			}
		});

		actChoice.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				dealWithActChoice();
			}
		});

		graphModeChoice.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				conductGraphTask();
			}
		});

	}		//end of jbInit method

	/**
	 * Saves pending edits, maps the selected index to a task name, then sets the control area and
	 * shows the card. Example: index 4 sets "IMPORT_EXPORT", calls displayModelAsString(false),
	 * shows the main menu and the IMPORT_EXPORT card; index 6 takes the same path with true.
	 */
	void showNewAnalysisPage()
	{
		incorporateDeedOrPerceptChanges();

		int requestedTask =	operationsChoice.getSelectedIndex();

		// The title line means no task; edits have already been saved but no page changes.
		if (requestedTask == TITLE_LINE)			//do nothing
			return;

		else if (requestedTask == DEFINE_SEQUENCE)
			Ethno.theTaskNow = "DEFINE_SEQUENCE";
		else if (requestedTask == LINK_EVENTS)
			Ethno.theTaskNow = "DEFINE_LINKS";
		else if (requestedTask == WORK_WITH_CHART)
		{
			Ethno.theTaskNow = "GRAPH";
			ChartCard.initializeGraphVariables();
		}
		else if (requestedTask == IMPORT_EXPORT)
			Ethno.theTaskNow = "IMPORT_EXPORT";
		else if (requestedTask == EXPORT_ABSTRACT_MODEL)
			Ethno.theTaskNow = "IMPORT_EXPORT";
		else if (requestedTask == ANALYSES)
			Ethno.theTaskNow = "ANALYSES";
		else
		{
			// For an index past the known constants only a report line is written; theTaskNow
			// keeps its earlier value and the rest of the method still runs.
			Ethno.reportPage.results.append("\n\nERROR IN OPERATIONS MENU\n\n");	
		}

		// Puts the events menu back on its title line, so leaving an event page shows no event as
		// chosen.
		eventsChoice.select(0);

		if ((requestedTask == IMPORT_EXPORT) || (requestedTask == EXPORT_ABSTRACT_MODEL))
		{
			boolean generalizedModel = (requestedTask == EXPORT_ABSTRACT_MODEL);		//false for full model; true for just abstract
			Ethno.importExportCard.displayModelAsString(generalizedModel);			//if true, show just the lines needed to show abstract model
			Ethno.theTaskNow = "IMPORT_EXPORT";
		}
			
		if (requestedTask == LINK_EVENTS)
		{
			// The links card is shown before startANewElicitation, ahead of the common card switch
			// at the end of the method.
			Ethno.card.show(Ethno.displayPanel,Ethno.theTaskNow);
			Ethno.defineLinksCard.startANewElicitation();
		}
		
		if (Ethno.theTaskNow == "GRAPH")
		{
			redisplayControlArea(ControlMenus.GRAPH_MENU);
			// Invalidating the chart makes it lay out again when the graph card is shown.
			Ethno.graphCard.theGraph.invalidate();
		}
		else
		{
			// Leaving the graph puts it back in inspecting mode, where conductGraphTask only
			// resets the graph variables and repaints.
			graphModeChoice.select(INSPECTING_GRAPH);
			// conductGraphTask returns at once when there are fewer than two deeds, so the reset
			// only happens with two or more.
			conductGraphTask();				//when leaving graphing, go back into Inspecting mode
			redisplayControlArea(ControlMenus.MAIN_MENU);
		}
		Ethno.card.show(Ethno.displayPanel,Ethno.theTaskNow);
		
	}

	void goToPageForAnEvent()
	{
		// The selected name is read before anything else changes the menus.
		String theLine = eventsChoice.getSelectedItem();
		operationsChoice.select(TITLE_LINE);
		// This must run while theTaskNow still names the page being left; setting SHOW_DEED first
		// would make it save the deed card's fields instead.
		incorporateDeedOrPerceptChanges();

		// The title line changes no page, though the operations menu has already been reset.
		if (theLine.equals(Ethno.interfaceTexts.getString("eventsTitleText")))			//do nothing
			return;

		// The element choices appear next to the deed page.
		redisplayControlArea(ELEMENTS_MENU);
		Ethno.theTaskNow = "SHOW_DEED";
		// The name passed is the menu text, which for a summarized deed carries the summarizedMark
		// prefix added by rebuildEventsChoice.
		Ethno.showDeedCard.fetchData(theLine);
	}


	/**
	 * Either adds the picked entity to the deed card's checked event-frame category or opens the
	 * element card for it. Example: category 3 checked and an existing entity picked adds it to
	 * eventFrameListing[3]; category 1 (ACTION) checked, none checked (negative index), or the
	 * "new" line picked opens the element card.
	 */
	void dealWithEntityChoice()
	{
		String theLine = entitiesChoice.getSelectedItem();
		if (theLine.equals(Ethno.interfaceTexts.getString("entityTitle")))			//do nothing
			return;
		int index = Ethno.showDeedCard.getCheckedCategoryInEventFrame();
		// Category 1 is the one entities and agents may not join; only acts go there, as
		// dealWithActChoice requires.
		int ACTION = 1;

		if ((index < 0 ) || (index == ACTION) || (theLine.equals(Ethno.interfaceTexts.getString("newEntityText"))))	//can't add this
		{																				//to the event frame
			Ethno.showElementCard.inputsPanel.invalidate();
			// Element type 0 goes with Ethno.entities here, 1 with Ethno.people and 2 with
			// Ethno.actions in the sibling handlers.
			Ethno.showElementCard.setCurrentElementType(0);
			showClearedElementCard();
			Ethno.showElementCard.rebuildElementAbstractor(Ethno.entities);
			Ethno.theTaskNow = "SHOW_ELEMENT";
				
			if (theLine.equals(Ethno.interfaceTexts.getString("newEntityText")))
			{
				// An index of -1 marks a new element, so incorporateDeedOrPerceptChanges inserts
				// it instead of renaming an existing one.
				Ethno.showElementCard.indexToElement = -1;
				Ethno.showElementCard.nameTextBox.requestFocus(); 
			}
			else
				Ethno.showElementCard.fetchPerceptData(theLine,Ethno.entities);
			
			// Both upper panels stay hidden while an element is edited; redisplayControlArea makes
			// them visible again.
			generalPanel.setVisible(false);
			elementPanel.setVisible(false);
		
			// The invalidate at the start and this validate bracket all changes so the inputs
			// panel is laid out once.
			Ethno.showElementCard.inputsPanel.validate();
		}
		else
		{
			// After adding the name to the listing, the save step rebuilds every category of the
			// deed from the listings, which stores the new element.
			Ethno.showDeedCard.eventFrameListing[index].add(theLine);
			incorporateDeedOrPerceptChanges();
			Ethno.showDeedCard.eventFrameCheckbox[8].setState(true);
			// Rebuilding also returns each element menu to its title line.
			rebuildElementChoices();		
		}
	}

	/**
	 * Same flow as dealWithEntityChoice, using element type 1 and the Ethno.people list.
	 */
	void dealWithAgentChoice()
	{
		String theLine = agentChoice.getSelectedItem();
		if (theLine.equals(Ethno.interfaceTexts.getString("agentTitle")))			//do nothing
			return;
		int index = Ethno.showDeedCard.getCheckedCategoryInEventFrame();
		int ACTION = 1;

		if ((index < 0 ) || (index == ACTION) || (theLine.equals(Ethno.interfaceTexts.getString("newAgentText"))))	//can't add this
		{																		
			Ethno.showElementCard.inputsPanel.invalidate();
			Ethno.showElementCard.setCurrentElementType(1);
			showClearedElementCard();
			Ethno.showElementCard.rebuildElementAbstractor(Ethno.people);
			Ethno.theTaskNow = "SHOW_ELEMENT";
				
			if (theLine.equals(Ethno.interfaceTexts.getString("newAgentText")))
			{
				Ethno.showElementCard.indexToElement = -1;
				Ethno.showElementCard.nameTextBox.requestFocus(); 
			}
			else
				Ethno.showElementCard.fetchPerceptData(theLine,Ethno.people);
			
			generalPanel.setVisible(false);
			elementPanel.setVisible(false);
		
			Ethno.showElementCard.inputsPanel.validate();
		}
		else
		{
			Ethno.showDeedCard.eventFrameListing[index].add(theLine);
			incorporateDeedOrPerceptChanges();
			Ethno.showDeedCard.eventFrameCheckbox[8].setState(true);
			rebuildElementChoices();		
		}
	}

	/**
	 * The opposite test from the other two handlers: an act is added only when category 1 (ACTION)
	 * is checked. Example: category 1 checked adds the act; category 0 checked opens the element
	 * card for it.
	 */
	void dealWithActChoice()
	{
		String theLine = actChoice.getSelectedItem();
		if (theLine.equals(Ethno.interfaceTexts.getString("actTitle")))			//do nothing
			return;
		int index = Ethno.showDeedCard.getCheckedCategoryInEventFrame();
		int ACTION = 1;

		if ((index < 0 ) || (index != ACTION) || (theLine.equals(Ethno.interfaceTexts.getString("newActText"))))	//can't add this
		{																		
			Ethno.showElementCard.inputsPanel.invalidate();
			Ethno.showElementCard.setCurrentElementType(2);
			showClearedElementCard();
			Ethno.showElementCard.rebuildElementAbstractor(Ethno.actions);
			Ethno.theTaskNow = "SHOW_ELEMENT";
				
			if (theLine.equals(Ethno.interfaceTexts.getString("newActText")))
			{
				Ethno.showElementCard.indexToElement = -1;
				Ethno.showElementCard.nameTextBox.requestFocus(); 
			}
			else
				Ethno.showElementCard.fetchPerceptData(theLine,Ethno.actions);
			
			generalPanel.setVisible(false);
			elementPanel.setVisible(false);
		
			Ethno.showElementCard.inputsPanel.validate();
		}
		else
		{
			Ethno.showDeedCard.eventFrameListing[index].add(theLine);
			incorporateDeedOrPerceptChanges();
			Ethno.showDeedCard.eventFrameCheckbox[8].setState(true);
			rebuildElementChoices();		
		}
	}

	/**
	 * With fewer than two deeds nothing happens, not even a repaint. Otherwise graph variables are
	 * reset and edits saved for every mode, the chosen mode is carried out, and the chart is
	 * repainted.
	 */
	void conductGraphTask()
	{		
		if (Ethno.deeds.size() < 2)
			return;

		ChartCard.initializeGraphVariables();
		graphMode = graphModeChoice.getSelectedIndex();
		incorporateDeedOrPerceptChanges();
		
		// Inspecting and editing need only the reset and repaint done around this test.
		if ((graphMode == INSPECTING_GRAPH) || (graphMode == EDITING_GRAPH))			//do nothing
			;
		else if (graphMode == SUMMARIZING_IN_GRAPH)
		{
			// The wait cursor is restored once setVisible on the dialog returns.
			Ethno.graphCard.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			AbstractionDialog.setSummarizing(true);							//summarizing
			// The cast requires this panel to sit exactly two containers below a Frame.
			AbstractionDialog summary = new AbstractionDialog((Frame)(getParent().getParent()));  //call the Dialog Box
			summary.setVisible(true);
			Ethno.graphCard.setCursor(Cursor.getDefaultCursor());
			// The menu goes back to inspecting after the dialog, so picking summarizing again
			// raises a fresh item event.
			graphModeChoice.select(INSPECTING_GRAPH);
		}
		else if (graphMode == GENERALIZING_IN_GRAPH)
		{		
			AbstractionDialog.setSummarizing(false);						//not summarizing
			AbstractionDialog summary = new AbstractionDialog((Frame)(getParent().getParent()));  //call the Dialog Box
			summary.setVisible(true);
			graphModeChoice.select(INSPECTING_GRAPH);
		}	

		else if ((graphMode == TESTING_IN_GRAPH) || (graphMode == EXPERIMENTING_IN_GRAPH))
		{
			// One cell per ordered pair of deeds; with 5 deeds this is a 5 by 5 table of zeros.
			Ethno.eventCounts = new int[Ethno.deeds.size()][Ethno.deeds.size()];	//one count per pair of deeds, all reset to zero
			for (int i = 0; i < Ethno.deeds.size(); i++)
				for (int j = 0; j <Ethno.deeds.size(); j++)
					Ethno.eventCounts[i][j] = 0;
		}
		else if (graphMode == PRINTING_GRAPH)
		{		
			// The flag is held true through both dialogs and the print job and is cleared below
			// whether the job runs, is cancelled or reports an error.
			Chart.nowPrinting = true;
			PrinterJob graphPrintJob = PrinterJob.getPrinterJob();
			PageFormat pageFormat = graphPrintJob.defaultPage();
			// pageDialog returns the format it was given when the user cancels.
			pageFormat = graphPrintJob.pageDialog(pageFormat);
			
			// Example: an imageable width of 468.0 units gives printWidth 468.
			printWidth = (int)pageFormat.getImageableWidth();
			printHeight = (int)pageFormat.getImageableHeight();

			// The job prints a one-page Book holding a PrintGraph with the chosen format.
			Book book = new Book();
			book.append(new PrintGraph(),pageFormat);
			graphPrintJob.setPageable(book);

			// printDialog returns false on cancel, and then nothing is printed.
			if(graphPrintJob.printDialog())
			{
				try
				{
					graphPrintJob.print();
				}
				catch (PrinterException exception)
				{
					// A printing failure is written to the report page instead of being thrown.
					Ethno.reportPage.results.append("\n\nPRINTING ERROR: " + exception+"\n\n");
				}
			}
			Chart.nowPrinting = false;
			
			// Invalidate and validate make the chart re-plot for the screen after printing.
			Ethno.graphCard.theGraph.invalidate();						//force it to re-plot
			Ethno.graphCard.validate();
		}
		Ethno.graphCard.theGraph.repaint();
	}

	public void rebuildOperationsChoice()
	{
		operationsChoice.invalidate();
		operationsChoice.removeAll();

		for (int i = 0; i < EXPORT_ABSTRACT_MODEL; i++)
			operationsChoice.add(Ethno.operationLine[i]);
		if (Ethno.deeds.isGeneralizedModel())
			operationsChoice.add(Ethno.operationLine[EXPORT_ABSTRACT_MODEL]);
		operationsChoice.select(getLineForTASK_NOW(Ethno.theTaskNow));
	}

	/**
	 * One line per Ethno.graphModeLine entry, in array order.
	 */
	public void rebuildGraphModeChoice()
	{
		graphModeChoice.invalidate();
		graphModeChoice.removeAll();

		for (int i = 0; i < Ethno.graphModeLine.length; i++)
			graphModeChoice.add(Ethno.graphModeLine[i]);
	}

	/**
	 * Refills the events menu and the define-sequence card's event menu from Ethno.deeds in list
	 * order. Example: deeds "A" and summarized "B" give events menu title, A, mark+B and sequence
	 * menu A only; event names sit one line below their deed index because of the title line.
	 */
	public void rebuildEventsChoice()
	{
		eventsChoice.invalidate();
		eventsChoice.removeAll();
		eventsChoice.add(Ethno.interfaceTexts.getString("eventsTitleText"));

		Ethno.defineSequenceCard.eventChoiceMenu.invalidate();
		Ethno.defineSequenceCard.eventChoiceMenu.removeAll();

		String theName;
		Deed theDeed;

		for (int i = 0; i < Ethno.deeds.size(); i++)
		{
			theDeed = (Deed)Ethno.deeds.elementAt(i);
			theName = theDeed.shortName;

			if (theDeed.isSummarized)
				theName = Ethno.interfaceTexts.getString("summarizedMark") + theName;
			else
				Ethno.defineSequenceCard.eventChoiceMenu.addItem(theName);

			eventsChoice.addItem(theName);
		}
		Ethno.controls.validate();
		Ethno.defineSequenceCard.eventChoiceMenu.validate();
	}

	/**
	 * Each menu is emptied and re-added to elementPanel in the order entities, agents, acts, then
	 * filled with title, "new", and each element's shortName in list order; two entities give four
	 * entity lines. Visibility is left to redisplayControlArea.
	 */
	public void rebuildElementChoices()
	{
		entitiesChoice.removeAll();
		agentChoice.removeAll();
		actChoice.removeAll();
		elementPanel.removeAll();

		elementPanel.add(entitiesChoice,  null);
        elementPanel.add(agentChoice,  null);
		elementPanel.add(actChoice,  null);

		entitiesChoice.add(Ethno.interfaceTexts.getString("entityTitle"));
		agentChoice.add(Ethno.interfaceTexts.getString("agentTitle"));
		actChoice.add(Ethno.interfaceTexts.getString("actTitle"));
		entitiesChoice.add(Ethno.interfaceTexts.getString("newEntityText"));
		agentChoice.add(Ethno.interfaceTexts.getString("newAgentText"));
		actChoice.add(Ethno.interfaceTexts.getString("newActText"));

		for (int i = 0; i <Ethno.entities.size(); i++)
		{
			Percept x = (Percept)Ethno.entities.elementAt(i);
			entitiesChoice.addItem(x.shortName);
		}

		for (int i = 0; i <Ethno.people.size(); i++)
		{
			Percept x = (Percept)Ethno.people.elementAt(i);
			agentChoice.addItem(x.shortName);
		}

		for (int i = 0; i <Ethno.actions.size(); i++)
		{
			Percept x = (Percept)Ethno.actions.elementAt(i);
			actChoice.addItem(x.shortName);
		}
	}

	/**
	 * Shows both upper panels and hides every element and graph menu, then shows only the set for
	 * menuNeeded; any code but ELEMENTS_MENU or GRAPH_MENU leaves them all hidden.
	 */
	void redisplayControlArea(int menuNeeded)
	{
		generalPanel.setVisible(true);
		elementPanel.setVisible(true);
		entitiesChoice.setVisible(false);
		agentChoice.setVisible(false);
		actChoice.setVisible(false);
		graphModeChoice.setVisible(false);

		if (menuNeeded == ControlMenus.ELEMENTS_MENU)
		{
			entitiesChoice.setVisible(true);
			agentChoice.setVisible(true);
			actChoice.setVisible(true);
		}
		else if (menuNeeded == ControlMenus.GRAPH_MENU)
			graphModeChoice.setVisible(true);

		// Invalidating first and validating afterwards makes the controls and display panel lay
		// out again for the new set of visible menus.
		Ethno.controls.invalidate();
		Ethno.displayPanel.invalidate();
		entitiesChoice.invalidate();
		agentChoice.invalidate();
		actChoice.invalidate();
		graphModeChoice.invalidate();
		
		entitiesChoice.validate();
		agentChoice.validate();
		actChoice.validate();
		Ethno.controls.validate();
		Ethno.displayPanel.validate();
	}

	
	//**************************************************************************************************************************************

	
	void incorporateDeedOrPerceptChanges()
	{

		if (Ethno.theTaskNow.equals("SHOW_DEED"))
		{
			// showDeedCard.indexToDeed must be a valid index into Ethno.deeds.
			Deed theDeed = (Deed)Ethno.deeds.elementAt(Ethno.showDeedCard.indexToDeed);
			// handle name change
			String oldName = theDeed.shortName;
			String newName = Ethno.cleanTheString(Ethno.showDeedCard.showAbbreviation.getText());
			if (!oldName.equals(newName))
			{
				theDeed.shortName = newName;
				// repositionElement gives the deed's new index, or a negative value when the name
				// would clash; then the old name is restored and nothing else from the card is
				// saved.
				int index = Ethno.deeds.repositionElement(Ethno.showDeedCard.indexToDeed,theDeed);
				if (index < 0)				// this would not create a unique alphabetical slot
				{
					CancelOkDialog whoops = new CancelOkDialog((Frame)getParent(),Ethno.interfaceTexts.getString("problemEncounteredText"),
							Ethno.interfaceTexts.getString("duplicateDeedError"),"");
					whoops.setVisible(true);
					theDeed.shortName = oldName;
					return;
				}
				Ethno.showDeedCard.indexToDeed = index;

				// Relations refer to deeds by name, so every relation naming the old name is
				// rewritten to keep links after a rename.
				for (int m = 0; m < Ethno.deeds.size(); m++)		// go check the Relations for all of the deeds 
				{
					Deed aDeed = (Deed)Ethno.deeds.elementAt(m);
					for (int na = 0; na < aDeed.implications.size(); na++)
					{
						Relation r = (Relation)aDeed.implications.elementAt(na);
						if (r.implicated.equals(oldName))
							r.implicated = newName;
					}
					for (int nb = 0; nb < aDeed.generalizations.size(); nb++)
					{
						Relation r = (Relation)aDeed.generalizations.elementAt(nb);
						if (r.implicated.equals(oldName))
							r.implicated = newName;
					}
				}
				rebuildEventsChoice();
			}

			// Text fields and flags are copied only after the rename succeeded or was not needed.
			theDeed.verboseEventName = Ethno.cleanTheString(Ethno.showDeedCard.eventDescription.getText());
			theDeed.sourceText = Ethno.cleanTheString(Ethno.showDeedCard.quote.getText());
			theDeed.comment = Ethno.cleanTheString(Ethno.showDeedCard.comment.getText());
			theDeed.isDisjunctive = Ethno.showDeedCard.disjunctiveCheckbox.getState();
			theDeed.isRepeatable = Ethno.showDeedCard.repeatableCheckbox.getState();

			Percept targetElement = null;

			// All 8 categories are rebuilt from the card's listings, and each line is looked up in
			// entities, then people, then actions, with the first match winning; a line that matches
			// none is skipped.
			for (int i = 0; i < 8; i++)						// for every category in the event frame
			{
			
				theDeed.eventFrame[i].removeAllElements();

				List anEventFrameListing = Ethno.showDeedCard.eventFrameListing[i];

				for (int j = 0; j <anEventFrameListing.getItemCount(); j++)
				{
					String dataString = anEventFrameListing.getItem(j);
					targetElement = null;

					int index = Ethno.entities.findPositionOfElement(dataString);
					if (index >= 0)
					{
						targetElement = (Percept)Ethno.entities.elementAt(index);
					}
					else
					{
						index = Ethno.people.findPositionOfElement(dataString);
						if (index >= 0)
						{
							targetElement = (Percept)Ethno.people.elementAt(index);
					
						}
						else
						{
							index = Ethno.actions.findPositionOfElement(dataString);
							if (index >= 0)
							{
								targetElement = (Percept)Ethno.actions.elementAt(index);
							}
						}
					}
					if (targetElement != null)
						theDeed.eventFrame[i].addElement(targetElement);		// add the element to the eventFrame
				}
			}

			// Deeds in Ethno.sequence are renamed by matching names; when the name is unchanged
			// this loop changes nothing.
			for (int i = 0; i < Ethno.sequence.size(); i++)
			{
				Deed aDeed = (Deed)Ethno.sequence.elementAt(i);
				if (oldName.equals(aDeed.shortName))
					aDeed.shortName = newName;
			}

			if (!(newName.equals(oldName)))
				rebuildEventsChoice();
		}


		else if (Ethno.theTaskNow.equals("SHOW_ELEMENT"))
		{
			String newName = Ethno.cleanTheString(Ethno.showElementCard.nameTextBox.getText());
			// This return also skips the sequence display rebuild at the end.
			if (newName.equals(""))			// abort if no name is provided
				return;

			// The list edited is chosen by ShowPerceptCard.currentElementType.
			PerceptList elementList = PerceptList.getPerceptList(ShowPerceptCard.currentElementType);		// the proper perceptList for this element

			// Typing the deletion word (case ignored) as the name of an existing element deletes
			// it; for a new element the word is just a name.
			if ((Ethno.showElementCard.indexToElement >= 0) && (newName.equalsIgnoreCase(Ethno.interfaceTexts.getString("deletionWord"))))			// delete
			{
				Percept elementBeingDeleted = (Percept)elementList.elementAt(Ethno.showElementCard.indexToElement);

				// Each other element that implicates the deleted one gets the deleted element's
				// implications appended. Example: X implicates D and D implicates Y, so X gains X
				// implicates Y; its relation naming D stays.
				for (int i = 0; i < elementList.size(); i++)		//drag into the chart any additional implications (so that chart does not fragment)
				{
					Percept anElement = (Percept)elementList.elementAt(i);	
					if (!(anElement == elementBeingDeleted))
					{
						for (int j = 0; j < anElement.implications.size(); j++)			//cycle thru all implications of this element - - seeking 'elementBeingDeleted'
						{
							Relation r = (Relation)anElement.implications.elementAt(j);
							if (r.implicated.equalsIgnoreCase(elementBeingDeleted.shortName))
							{
								for (int k = 0; k < elementBeingDeleted.implications.size(); k++)
									anElement.implications.addElement(elementBeingDeleted.implications.elementAt(k));
							}
						}
					}
				}

				for (int i = 0; i < Ethno.deeds.size(); i++)			// delete this fact from the eventFrames of all deeds	
				{
					Deed aDeed = (Deed)Ethno.deeds.elementAt(i);
					for (int j = 0; j < aDeed.eventFrame.length; j++)
					{
						// Walking backwards lets removeElementAt drop items without shifting ones
						// not yet visited.
						for (int k = (aDeed.eventFrame[j].size() - 1); k >= 0; k--)
						{
							Percept anElement = (Percept)aDeed.eventFrame[j].elementAt(k);
							if (anElement == elementBeingDeleted)
								aDeed.eventFrame[j].removeElementAt(k);
						}
					}
				}
				// The element is removed from its list only after the scans above, which compare
				// against it by reference.
				elementList.removeElementAt(Ethno.showElementCard.indexToElement);
				Ethno.showElementCard.indexToElement = -1;
				showClearedElementCard();
				
			}

			else if (Ethno.showElementCard.indexToElement >= 0)			// an existing element
			{
				Percept focalElement = (Percept)elementList.elementAt(Ethno.showElementCard.indexToElement);
				String oldName = focalElement.shortName;
				focalElement.shortName = newName;
				
				// Renames first, then moves the element to its alphabetical slot; a clash restores
				// the old name and leaves the index unchanged.
				int index = elementList.repositionElement(Ethno.showElementCard.indexToElement, focalElement);	//return may be original value or a new one
				if (index < 0)				// this would not create a unique alphabetical slot
				{
					CancelOkDialog whoops = new CancelOkDialog((Frame)getParent(),Ethno.interfaceTexts.getString("problemEncounteredText"),
							Ethno.interfaceTexts.getString("duplicateDeedError"),"");
					whoops.setVisible(true);
					focalElement.shortName = oldName;
					return;
				}
				Ethno.showElementCard.indexToElement = index;
			}

			else		// a new element, not previously in list
			{
				Percept focalElement = new Percept();
				focalElement.shortName = newName;
				
				// A negative result means the name clashes; indexToElement then stays negative, so
				// the card remains in new-element mode.
				Ethno.showElementCard.indexToElement = elementList.insertAlphabetically(focalElement);
				if (Ethno.showElementCard.indexToElement < 0)				// this would not create a unique alphabetical slot
				{
					CancelOkDialog whoops = new CancelOkDialog((Frame)getParent(),Ethno.interfaceTexts.getString("problemEncounteredText"),
							Ethno.interfaceTexts.getString("duplicateDeedError"),"");
					whoops.setVisible(true);
					return;
				}
			}

			// Reached after a successful delete, rename or insert.
			rebuildElementChoices();
			redisplayControlArea(ELEMENTS_MENU);
		}
		// Runs after either branch and for any other task, unless an early return came first.
		Ethno.defineSequenceCard.reconstructSequenceDisplay();
	}
	
	/**
	 * Empties every list on the element card, resets its checkboxes and name, and shows it; the
	 * generalized-events checkbox is enabled only for a generalized model. theTaskNow is left for
	 * the caller to set.
	 */
	void showClearedElementCard()
	{
		Ethno.showElementCard.abstractionsList.removeAll();
		Ethno.showElementCard.actionAssociations.removeAll();
		Ethno.showElementCard.chooseGeneralizationMenu.removeAll();
		Ethno.showElementCard.concreteEventsCheckbox.setState(true);
		Ethno.showElementCard.concreteFormsList.removeAll();
		Ethno.showElementCard.containingEvents.removeAll();
		Ethno.showElementCard.entityAssociations.removeAll();
		Ethno.showElementCard.generalizeCheckbox.setState(false);
		Ethno.showElementCard.nameTextBox.setText("");
		Ethno.showElementCard.personAssociations.removeAll();
		Ethno.showElementCard.generalizedEventsCheckbox.setEnabled(Ethno.deeds.isGeneralizedModel());
		Ethno.card.show(Ethno.displayPanel,"SHOW_ELEMENT");		
	}

	/**
	 * Maps a task to its operationsChoice line. The deed and element pages map to the title line,
	 * and an unknown task gives -1.
	 */
	public  int getLineForTASK_NOW(String theTaskNow)
	{
		// Case is ignored, so "graph" also gives WORK_WITH_CHART (3).
		if (theTaskNow.equalsIgnoreCase("DEFINE_SEQUENCE"))
			return DEFINE_SEQUENCE;
		if (theTaskNow.equalsIgnoreCase("DEFINE_LINKS"))
			return LINK_EVENTS;
		if (theTaskNow.equalsIgnoreCase("GRAPH"))
			return WORK_WITH_CHART;
		if (theTaskNow.equalsIgnoreCase("SHOW_DEED"))
			return TITLE_LINE;
		if (theTaskNow.equalsIgnoreCase("SHOW_ELEMENT"))
			return TITLE_LINE;
		if (theTaskNow.equalsIgnoreCase("IMPORT_EXPORT"))
			return IMPORT_EXPORT;
		return -1;
	}

}
