// Library code that R8 had merged into work/opale/mydocs/DemoActivity.java (the first commit's lines, moved here as they were).
// The real libraries supply it and nothing in the app creates it, so it stays out of the build.

// first commit, lines 68-81:
                                        // The binding is filled field by field rather than through
                                        // a constructor. Every field must be assigned here,
                                        // because the lines below read them straight away.
                                        DemoBinding demoBinding = new DemoBinding();
                                        demoBinding.root = root;
                                        demoBinding.button = button;
                                        demoBinding.statusText = statusText;
                                        demoBinding.messageText = messageText;
                                        demoBinding.secondaryButton = secondaryButton;
                                        demoBinding.progressIndicator = progressIndicator;
                                        demoBinding.detailText = detailText;
                                        demoBinding.contentLayout = contentLayout;
                                        demoBinding.hintText = hintText;
                                        binding = demoBinding;

